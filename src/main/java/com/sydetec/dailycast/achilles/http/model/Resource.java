/*
 * Serializable resource record with id, name, a ResourceType, an icon Image and a token string.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Resource implements Serializable {

    public enum ResourceType {
        YOUTUBE, VIMEO, FACEBOOK
    }

    public String id, name;
    public ResourceType type;
    public Image icon;

    public String token;
}
