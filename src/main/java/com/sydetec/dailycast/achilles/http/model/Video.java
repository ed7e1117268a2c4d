/*
 * Serializable description of one video, covering playback data, thumbnail, tags, author, counters
 * and the viewer's favorite state.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable, Cloneable {
    public boolean downloadable;

    public String id;

    public String indexId;

    public String title;

    public String coverColor;

    public String description;

    public long duration;

    public String license;

    public String bucket;

    public long hot;

    public String videoUrl;

    public PlayInfo playInfo;

    public Thumbnail thumbnail;

    public Resource resource;

    public User collector;

    public List<Tag> tags;

    public long publishedAt;

    public long viewCount;

    public long commentCount;

    public Subscript subscript;

    public Author author;

    public boolean favorited;

    public long sectionTime;

    /**
     * Shallow copy through Object.clone: playInfo, thumbnail, resource, collector, author,
     * subscript and the tags list stay shared with the original, so changing them on the copy
     * changes both.
     */
    public Video cloneVideo() {
        Video video = null;
        try {
            video = (Video) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return video;
    }


}
