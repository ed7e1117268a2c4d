/*
 * Serializable section record with id, SectionType, icon, User, title texts, color and an item
 * count.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Section implements Serializable {

    public enum SectionType {
        VIDEO, TOPIC;
    }

    public String id;
    public SectionType type;
    public Image icon;
    public User user;
    public String title, description;
    public String subTitle;
    public String color;
    public long itemCount;
}
