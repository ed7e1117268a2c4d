/*
 * Serializable magazine record with ids, cover, texts, owner User, count and time fields, and
 * favorited and isPrivate flags.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Magazine implements Serializable {

    public String id, indexId;
    public MagazineCover cover;
    public String title, description;
    public User user;
    public long videoCount, viewCount, shareCount, favoriteCount, updateAt, createAt;
    public boolean favorited, isPrivate;
}
