/*
 * Serializable data holder carrying an ActionDataType, a color string and a PlayInfo.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class ActionData implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -7493906903806111470L;

    public enum ActionDataType {
        VIDEO_LARGE, VIDEO_SMALL, RANK, ENTRY, VIDEO, TOPIC
    }

    public ActionDataType type;
    public String color;
    public PlayInfo playInfo;

}
