/*
 * Serializable holder of a category's code, name, cover and tags.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    /**
     * Defaults to true when no value is assigned.
     */
    public boolean isExchange = true;

    public String code, name;
    public Image cover;

    public List<Tag> tags;
}
