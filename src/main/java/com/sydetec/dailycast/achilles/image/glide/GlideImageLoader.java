/*
 * Carries out ImageRequests with Glide along three paths chosen in load: a Bitmap handed to a
 * callback, a Bitmap pushed into a notification's RemoteViews, or a drawable shown in the target
 * ImageView with an optional placeholder and circle crop. All three route the URL through
 * ImageUrlLoader and ImageUrlResolver, so the request's ImageType can rewrite it before download.
 * loadFile instead gives Glide the raw URL and waits for the cached file.
 */
package com.sydetec.dailycast.achilles.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sydetec.dailycast.achilles.image.ImageLoader;
import com.sydetec.dailycast.achilles.image.ImageRequest;
import com.sydetec.dailycast.achilles.image.TransformationType;
import com.sydetec.dailycast.achilles.image.transform.CropCircleTransformation;
import com.sydetec.dailycast.achilles.image.glide.url.ImageUrlLoader;
import com.sydetec.dailycast.achilles.image.glide.url.ImageUrlResolver;
import com.sydetec.dailycast.achilles.image.notification.NotificationHolder;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void load(Context context, ImageRequest request) {
        // Order matters: a request with both a callback and options takes the callback path, and
        // its target and placeholder are then unused.
        if (request.getCallback() != null) {
            loadWithCallback(context, request);
        } else if (request.getOptions() != null) {
            loadIntoNotification(context, request);
        } else {
            loadDefault(context, request);
        }
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public File loadFile(Context context, ImageRequest request) throws InterruptedException, ExecutionException {
        // get() blocks until the download completes and rethrows a failure as ExecutionException.
        return Glide.with(context).load(request.getUrl()).downloadOnly(Integer.MAX_VALUE, Integer.MIN_VALUE).get();
    }

    private void loadIntoNotification(Context context, ImageRequest request) {
        NotificationHolder holder = request.getOptions();
        // Glide's NotificationTarget sets the bitmap on viewId in remoteViews and posts the
        // notification again under notificationId.
        NotificationTarget notificationTarget = new NotificationTarget(context, holder.remoteViews, holder.viewId, holder.notification, holder.notificationId);
        Glide.with(context)
                .using(new ImageUrlLoader(context))
                .load(new ImageUrlResolver(request.getUrl(), request.getType()))
                .asBitmap()
                .into(notificationTarget);
    }

    private void loadWithCallback(Context context, ImageRequest request) {
        // Only success is overridden, so a failed load never calls the callback.
        SimpleTarget bitmapTarget = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                request.getCallback().onLoaded(resource);
            }
        };

        Glide.with(context)
                .using(new ImageUrlLoader(context))
                .load(new ImageUrlResolver(request.getUrl(), request.getType()))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bitmapTarget);
    }

    private void loadDefault(Context context, ImageRequest request) {
        if (context == null) {
            return;
        }

        // Skips an activity that is finishing, since Glide binds the load to that activity's
        // lifecycle and its views are going away.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        DrawableRequestBuilder requestBuilder = Glide.with(context)
                .using(new ImageUrlLoader(context))
                .load(new ImageUrlResolver(request.getUrl(), request.getType()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // 0, the builder default, means no placeholder.
        if (request.getPlaceholder() > 0) {
            requestBuilder.placeholder(request.getPlaceholder());
        }
        if (request.getTransformation() == TransformationType.CIRCLE) {
            requestBuilder.bitmapTransform(new CropCircleTransformation(context));
        }

        requestBuilder.into(request.getTarget());
    }
}
