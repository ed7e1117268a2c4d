/*
 * Serializable explore card holding an ExploreType, a name, several optional data payloads (tag,
 * topic, magazine and video lists, a Choice, a Section) and extra Action and Tag fields.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class ExploreCard implements Serializable {

    public enum ExploreType {
        STAFF_PICKS, MAGAZINE, TOPIC, TAG, TAG_VIDEO, TRENDING, RANK, SECTION
    }

    public ExploreType type;
    public String name;

    // data
    public List<Tag> tags;
    public List<Topic> topics;
    public List<Magazine> magazines;
    public List<Video> videos;
    public Choice choice;
    public Section section;

    // extras
    public Action action;
    public Tag tag;

}
