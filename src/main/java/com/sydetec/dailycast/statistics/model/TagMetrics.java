/*
 * Maps a Tag to a record for column positions 7, 8 and 14: message gets the tag's code, name gets
 * its name, and blockName gets the fixed label "tag".
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class TagMetrics implements IMetrics {

    private static final long serialVersionUID = 2698686475361822666L;

    @Column(index = 7)
    public String message;
    @Column(index = 8)
    public String name;
    @Column(index = 14)
    public String blockName;

    public static TagMetrics parse(Tag tag){
        // A null tag yields null rather than an empty record.
        if (tag == null){
            return null;
        }

        TagMetrics metrics = new TagMetrics();
        metrics.blockName = "tag";
        metrics.message = tag.code;
        metrics.name = tag.name;

        return metrics;
    }

}
