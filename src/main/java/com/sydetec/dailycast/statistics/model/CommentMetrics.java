/*
 * Converts a Comment into a flat record whose fields sit at column positions 1, 6 and 10. parse
 * returns null for a null comment and leaves a field null when its source part is missing.
 */
package com.sydetec.dailycast.statistics.model;

import android.text.TextUtils;

import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class CommentMetrics implements IMetrics{

    @Column(index = 1)
    public String videoId;
    @Column(index = 6)
    public String videoTitle;
    @Column(index = 10)
    public String uid;

    public static CommentMetrics parse(Comment comment){
        if (comment == null){
            return null;
        }

        CommentMetrics metrics = new CommentMetrics();
        // Both parts must be non-empty, so indexId "a" and id "7" give "a|7"; if either is null or
        // empty, videoId stays null.
        if (!TextUtils.isEmpty(comment.indexId) && !TextUtils.isEmpty(comment.id)){
            metrics.videoId = comment.indexId + "|" + comment.id;
        }

        if (comment.video != null){
            metrics.videoTitle = comment.video.title;
        }

        if (comment.user != null){
            metrics.uid = comment.user.id;
        }

        return metrics;
    }
}
