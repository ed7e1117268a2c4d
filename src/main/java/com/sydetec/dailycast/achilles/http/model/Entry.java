/*
 * Serializable entry record with id, texts, color, updated flag, icon, cover and Action.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Entry implements Serializable {

    public String id, title, description;
    public String color;
    public boolean updated;

    public Image icon, cover;
    public Action action;
}
