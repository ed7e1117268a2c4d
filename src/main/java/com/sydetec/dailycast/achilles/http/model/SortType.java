/*
 * Sort orders passed to list requests, such as CREATE_TIME_DESC in SortedVideoLoader and
 * UPDATE_TIME_DESC as UserListLoader's default.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public enum SortType implements Serializable {

    DICTIONARY_ASC,
    DICTIONARY_DESC,
    CREATE_TIME_DESC,
    UPDATE_TIME_DESC,
    USER_EXP_DESC,
    FOLLOWING_COUNT_DESC,
    VIEW_COUNT_DESC
}
