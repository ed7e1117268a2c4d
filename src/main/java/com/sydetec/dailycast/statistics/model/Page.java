/*
 * Lists the app's screens, each carrying a lowercase name string that matches its constant.
 */
package com.sydetec.dailycast.statistics.model;

public enum Page {

    DAILY("daily"),
    CALENDAR("calendar"),
    CATEGORIES("categories"),
    LIKED("liked"),
    SEARCH("search"),
    PLAY("play"),
    VIDEO("video");

    public final String name;

    Page(String name) {
        this.name = name;
    }

}
