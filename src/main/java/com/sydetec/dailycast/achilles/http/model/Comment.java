/*
 * Serializable comment record with its user and atUser, video, like and child counts, and a paged
 * ListResponse of child comments.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Comment implements Serializable {

    public String id, indexId, content;
    public User user, atUser;

    public Video video;

    public long likeCount;
    public long createdAt;

    public boolean uped;
    public long childCount;
    public ListResponse<Comment> children;
}
