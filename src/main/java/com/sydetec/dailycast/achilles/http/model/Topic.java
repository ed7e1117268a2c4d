/*
 * Serializable data holder for a topic, bundling its author, cover image, counters and a list of
 * videos.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

    public String id;

    public String title;

    public long publishTime;

    public User user;

    public String description;

    public Image cover;

    public long videoCount;

    public long viewCount;

    public String subtitle;

    public List<Video> videos;
}
