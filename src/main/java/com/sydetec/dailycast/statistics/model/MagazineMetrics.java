/*
 * Builds a record from a Magazine for column positions 5, 7 and 8: the title becomes the message,
 * an indexId|id pair becomes the name, and the user's name becomes the author.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class MagazineMetrics implements IMetrics{

    private static final long serialVersionUID = 2698686475361822666L;

    @Column(index = 5)
    public String authorName;
    @Column(index = 7)
    public String message;
    @Column(index = 8)
    public String name;


    public static MagazineMetrics parse(Magazine magazine){
        if (magazine == null){
            return null;
        }

        MagazineMetrics metrics = new MagazineMetrics();
        metrics.message = magazine.title;
        // The two parts are joined with "|" without the emptiness check that CommentMetrics makes.
        metrics.name = magazine.indexId + "|" + magazine.id;

        if (magazine.user != null){
            metrics.authorName = magazine.user.name;
        }

        return metrics;
    }
}
