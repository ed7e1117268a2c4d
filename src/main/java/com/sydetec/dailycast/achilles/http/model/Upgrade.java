/*
 * Serializable data holder describing an available app upgrade: download url, package, version
 * name and code, and a priority.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Upgrade implements Serializable {
    /**
     * Priority levels ordered from LOW to HIGH, so ordinal comparison follows that order.
     */
    public enum UpgradePriority {
        LOW, NORMAL, HIGH
    }

    public String id;

    public String url;

    public String pkg;

    public String title;

    public String subtitle;

    public String description;

    public long upgradeTime;

    public String versionName;

    public int versionCode;

    public String lc;

    public UpgradePriority priority;
}
