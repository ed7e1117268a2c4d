/*
 * Produces the URL to download for a given target width and height.
 */
package com.sydetec.dailycast.achilles.image.glide.url;

public interface UrlResolver {
    String resolve(int width, int height);
}
