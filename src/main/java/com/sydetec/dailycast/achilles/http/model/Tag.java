/*
 * Serializable tag record with code, name, counts, cover, a video list, color, and followed,
 * highlighted and updated flags.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class Tag implements Serializable {

    public String code, name;
    public long videoCount, updateCount;
    public Image cover;
    public List<Video> videos;

    public String color;
    public boolean followed;
    public boolean highlighted;
    public boolean updated;
}
