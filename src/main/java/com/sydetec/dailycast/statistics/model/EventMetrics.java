/*
 * Turns an Event into a record for column positions 7, 8 and 14, copying the event title into both
 * message and name; a null event gives null.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.achilles.http.model.Event;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class EventMetrics implements IMetrics{

    private static final long serialVersionUID = 2698686475361822666L;
    @Column(index = 7)
    public String message;
    @Column(index = 8)
    public String name;
    @Column(index = 14)
    public String blockName;

    public static EventMetrics parse(Event event){
        if (event == null){
            return null;
        }

        EventMetrics metrics = new EventMetrics();
        // The block name is a fixed label for every parsed event and is not read from the event.
        metrics.blockName = "top stick";
        metrics.message = event.title;
        metrics.name = event.title;

        return metrics;
    }

}
