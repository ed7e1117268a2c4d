package com.sydetec.dailycast.achilles.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.g;
import com.bumptech.glide.request.b.h;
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
        g_2.a(context).i();
    }

    @Override
    public File loadFile(Context context, ImageRequest request) throws InterruptedException, ExecutionException {
        return g_2.b(context).a(request.getUrl()).c(Integer.MAX_VALUE, Integer.MIN_VALUE).get();
    }

    /**
     * The request's target, placeholder and transformation are not read on this path.
     */
    private void loadIntoNotification(Context context, ImageRequest request) {
        NotificationHolder holder = request.getOptions();
        g notificationTarget = new g(context, holder.remoteViews, holder.priority, holder.notification, holder.notificationId);
        g_2.b(context)
                .a(new ImageUrlLoader(context))
                .a(new ImageUrlResolver(request.getUrl(), request.getType()))
                .h()
                .a(notificationTarget);
    }

    /**
     * Target, placeholder and transformation are ignored; the bitmap goes only to the callback,
     * which is read from the request when the bitmap arrives.
     */
    private void loadWithCallback(Context context, ImageRequest request) {
        h bitmapTarget = new h<Bitmap>() {

            @Override
            public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
                request.getCallback().onLoaded(resource);
            }
        };

        g_2.b(context)
                .a(new ImageUrlLoader(context))
                .a(new ImageUrlResolver(request.getUrl(), request.getType()))
                .h()
                .a(DiskCacheStrategy.ALL)
                .a(bitmapTarget);
    }

    private void loadDefault(Context context, ImageRequest request) {
        // Only this path skips a null context or a finishing Activity; the other two load
        // regardless.
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        c_2 requestBuilder = g_2.b(context)
                .a(new ImageUrlLoader(context))
                .a(new ImageUrlResolver(request.getUrl(), request.getType()))
                .a(DiskCacheStrategy.ALL);
        // 0 is the Builder default and means no placeholder, so it is not passed on.
        if (request.getPlaceholder() > 0) {
            requestBuilder.a(request.getPlaceholder());
        }
        // A null transformation leaves the image uncropped.
        if (request.getTransformation() == TransformationType.CIRCLE) {
            requestBuilder.a(new CropCircleTransformation(context));
        }

        requestBuilder.a(request.getTarget());
    }
}
