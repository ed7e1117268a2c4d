/*
 * Holds small and standard images; each getter falls back to the other size when its own is null,
 * returning null only when both are null.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Thumbnail implements Serializable {

    public Image small;
    public Image standard;

    public Image getSmall() {
        return small != null ? small : standard;
    }

    public Image getStandard() {
        return standard != null ? standard : small;
    }
}
