/*
 * Serializable privilege record; its type field is a plain string, not the nested PrivilegeType
 * enum, stored alongside exp, level, cover and isOwned.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Privilege implements Serializable {

    public enum PrivilegeType {
        MAGAZINE_COVER, EDIT_AVATAR, USERNAME_HIGHLIGHT;
    }

    public String id, name, type;
    public long exp;
    public UserLevel level;
    public Image cover;
    public boolean isOwned;
}
