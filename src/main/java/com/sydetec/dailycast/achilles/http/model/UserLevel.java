/*
 * Serializable user level record with a name, experience points, a numeric level and a flag.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class UserLevel implements Serializable {
    public String id;

    public String name;

    public long exp;

    public long level;

    public boolean isRuby;
}
