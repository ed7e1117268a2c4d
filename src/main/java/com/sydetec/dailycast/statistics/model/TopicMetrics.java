/*
 * Turns a Topic into a record for column positions 7 and 8, copying the topic title into both
 * message and name; a null topic gives null.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class TopicMetrics implements IMetrics {

    private static final long serialVersionUID = 2698686475361822666L;

    @Column(index = 7)
    public String message;
    @Column(index = 8)
    public String name;

    public static TopicMetrics parse(Topic topic) {
        if (topic == null) {
            return null;
        }

        TopicMetrics metrics = new TopicMetrics();
        metrics.message = topic.title;
        metrics.name = topic.title;

        return metrics;
    }


}
