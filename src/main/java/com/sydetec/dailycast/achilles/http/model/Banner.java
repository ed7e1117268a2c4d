/*
 * Serializable holder for a banner's id, cover image, titles and Action.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Banner implements Serializable {
    public String id;
    public Image cover;

    public String title, subtitle;
    public Action action;
}
