/*
 * Serializable wrapper holding a single SubscriptType value, used by Event.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Subscript implements Serializable {

    public enum SubscriptType {
        TOP_STICK, STAFF_PICKS, TOP_VIDEO
    }

    public SubscriptType type;
}
