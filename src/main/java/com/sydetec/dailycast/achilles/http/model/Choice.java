/*
 * Serializable holder pairing a date string with its list of videos.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class Choice implements Serializable {

    public String date;

    public List<Video> videos;
}
