/*
 * Immutable description of one image load, built with the nested Builder and read by
 * GlideImageLoader through the getters. The private constructor copies every builder field once,
 * so later builder calls do not change a request already built, and one builder can produce
 * several requests. Unset fields keep Java defaults: null references and a placeholder of 0, which
 * GlideImageLoader treats as no placeholder.
 */
package com.sydetec.dailycast.achilles.image;

import android.widget.ImageView;

import com.sydetec.dailycast.achilles.image.notification.NotificationHolder;

public class ImageRequest {
    private String url;
    private ImageType type;
    /**
     * Drawable resource id; GlideImageLoader applies it only when it is above 0.
     */
    private int placeholder;
    private ImageView target;
    private TransformationType transformation;
    /**
     * When non-null, GlideImageLoader loads a Bitmap for it and ignores options and target.
     */
    private BitmapCallback callback;
    /**
     * Notification description, used only when callback is null.
     */
    private NotificationHolder options;

    private ImageRequest(Builder builder) {
        this.url = builder.url;
        this.type = builder.type;
        this.placeholder = builder.placeholder;
        this.target = builder.target;
        this.transformation = builder.transformation;
        this.callback = builder.callback;
        this.options = builder.options;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public ImageView getTarget() {
        return target;
    }

    public ImageType getType() {
        return type;
    }

    public BitmapCallback getCallback() {
        return callback;
    }

    public NotificationHolder getOptions() {
        return options;
    }

    public TransformationType getTransformation() {
        return transformation;
    }

    public static class Builder {
        private String url;
        private ImageType type;
        private int placeholder;
        private ImageView target;
        private TransformationType transformation;
        private BitmapCallback callback;
        private NotificationHolder options;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setTarget(ImageView target) {
            this.target = target;
            return this;
        }

        public Builder setTransformation(TransformationType transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder setType(ImageType type) {
            this.type = type;
            return this;
        }

        public Builder setCallback(BitmapCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOptions(NotificationHolder options) {
            this.options = options;
            return this;
        }

        /**
         * Each call returns a new request, and the builder stays usable.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
