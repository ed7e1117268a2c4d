/*
 * Serializable image reference: an ImageType, a url, and integer width and height.
 */
package com.sydetec.dailycast.achilles.http.model;

import com.sydetec.dailycast.achilles.image.ImageType;

import java.io.Serializable;

public class Image implements Serializable {

    public ImageType type;

    public String url;
    public int width, height;
}
