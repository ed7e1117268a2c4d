/*
 * Rewrites a URL according to its ImageType; width and height are accepted but not used.
 */
package com.sydetec.dailycast.achilles.image.glide.url;

import android.text.TextUtils;

import com.sydetec.dailycast.achilles.image.ImageType;

public class ImageUrlResolver implements UrlResolver {

    private String url;
    private ImageType imageType;

    public ImageUrlResolver(String url, ImageType imageType) {
        this.url = url;
        this.imageType = imageType;
    }

    @Override
    public String resolve(int width, int height) {
        String resolveUrl = url;

        // An empty URL or a missing type is returned unchanged.
        if (TextUtils.isEmpty(resolveUrl) || imageType == null) {
            return resolveUrl;
        }

        // For QINIU, "a.jpg" becomes "a.jpg?imageView2/1/q/75/format/webp"; DEFAULT matches no
        // case and is returned unchanged.
        switch (imageType) {
            case QINIU:
                // request a WebP thumbnail from the image service
                resolveUrl = resolveUrl + "?" +  String.format("imageView2/%d/q/75/format/webp", 1);
                break;
        }

        return resolveUrl;
    }
}
