/*
 * Serializable holder for an author's id, title and avatar Thumbnail.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Author implements Serializable {

    public String id, title;

    public Thumbnail avatar;
}
