/*
 * Serializable holder linking a video id to its DownloadFile, with expires and timestamp values.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class DownloadLink implements Serializable {

    public String videoId;
    public long expires;
    public DownloadFile file;

    public long timestamp;
}
