/*
 * Serializable event record with titles, a Subscript, cover, Action and expireAt value.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Event implements Serializable {

    public String id, title, subtitle;

    public Subscript subscript;

    public Image cover;
    public Action action;

    public long expireAt;
}
