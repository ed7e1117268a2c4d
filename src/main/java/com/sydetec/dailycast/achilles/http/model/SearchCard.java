/*
 * Serializable search result card with a SearchResultType, lists of videos, magazines, users and
 * topics, and a nextPageToken.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class SearchCard implements Serializable {

    public enum SearchResultType {
        VIDEO, MAGAZINE, USER, TOPIC
    }

    public SearchResultType type;

    public List<Video> videos;
    public List<Magazine> magazines;
    public List<User> users;
    public List<Topic> topics;

    public String nextPageToken;

}
