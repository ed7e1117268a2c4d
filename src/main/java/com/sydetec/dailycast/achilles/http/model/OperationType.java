/*
 * Enum of operation kinds covering shares, playback events, launch, notification and close
 * reasons.
 */
package com.sydetec.dailycast.achilles.http.model;

public enum OperationType {

    SHARE_USER, SHARE_VIDEO, SHARE_MAGAZINE, PLAY_VIDEO,
    LAUNCH, NOTIFICATION,
    SHARE_TOPIC, PLAY_START, LOAD_TIME, PLAY_CLICK, PLAY_SEQUENCE, CLOSE_REASON

}
