/*
 * Plain serializable holder pairing an ActionType and ApiType with a uri string and optional
 * ActionData and Video payloads.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Action implements Serializable{

    public enum ApiType {
        VIDEO_LARGE, VIDEO_SMALL, RANK, ENTRY, SECTION
    }

    public enum ActionType {
        WEB_URL, INTENT_URI, API, VIDEO_PLAY
    }

    public ActionData data;
    public Video video;
    public ActionType type;
    public ApiType apiType;

    public String uri;
}
