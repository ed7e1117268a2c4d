/*
 * Serializable record of one activity entry: ids, content text, creation time, type and icon
 * enums, a new flag, and whichever related user, tag, magazine or video is set.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Activity implements Serializable{

    public enum ActivityType {
        TAG, USER, MAGAZINE, VIDEO;
    }

    public enum IconType {
        SYSTEM, USER, EXP;
    }

    public enum SubIconType {
        COMMENT_REPLIED, COMMENT_LIKE, FOLLOW, FAVORITE;
    }

    public String id, indexId;
    public String content;  // content of the activity
    public long createdAt;

    public ActivityType type;

    public IconType iconType;
    public SubIconType subIconType;

    public User user;
    public Tag tag;
    public Magazine magazine;
    public Video video;

    public boolean isNew;

}
