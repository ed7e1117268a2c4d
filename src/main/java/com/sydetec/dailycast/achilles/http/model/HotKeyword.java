/*
 * Serializable keyword record with id, title and an isDefault flag.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class HotKeyword implements Serializable {

    public String id, title;
    public boolean isDefault;
}
