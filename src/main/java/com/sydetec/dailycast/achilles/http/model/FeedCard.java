/*
 * Serializable feed card holding a FeedType, a timestamp, and optional tag and user lists plus
 * video, topic and event payloads.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class FeedCard implements Serializable {

    public enum FeedType {
        EVENT,
        TOPIC,
        VIDEO,
        TAGS,
        USERS
    }

    public FeedType type;
    public List<Tag> tags;
    public List<User> users;

    public Video video;
    public Topic topic;
    public Event event;

    public long timestamp;
}
