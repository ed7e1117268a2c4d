/*
 * Pair of text values, from and to, describing a user's profile background.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class UserBackground implements Serializable {
    public String from;

    public String to;
}
