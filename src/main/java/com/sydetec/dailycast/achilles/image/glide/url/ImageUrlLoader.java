/*
 * Glide model loader that asks a UrlResolver for the URL to fetch, passing the target size Glide
 * measured; subclasses can override resolveUrl to change the lookup.
 */
package com.sydetec.dailycast.achilles.image.glide.url;

import android.content.Context;

import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

public class ImageUrlLoader extends BaseGlideUrlLoader<UrlResolver> {

    @Override
    protected String getUrl(UrlResolver model, int width, int height) {
        return resolveUrl(model, width, height);
    }

    public ImageUrlLoader(Context context) {
        super(context);
    }

    protected String resolveUrl(UrlResolver model, int width, int height) {
        return model.resolve(width, height);
    }
}
