/*
 * Serializable holder pairing a PlayType with a url string.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class PlayInfo implements Serializable {

    public enum PlayType {
        YOUTUBE, NATIVE, WEB_URL
    }

    public PlayType type;
    public String url;
}
