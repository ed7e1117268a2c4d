/*
 * Static facade that turns an ImageView, a URL or an Image model into an ImageRequest and hands it
 * to one shared GlideImageLoader. Each display method first returns silently on a null target, or
 * on whatever null context, null options or empty URL it checks. It then fills a fresh builder
 * with some of URL, type, target, placeholder, transformation, callback or notification options
 * and calls the private load. GlideImageLoader picks its path from the request: a callback wins,
 * then notification options, otherwise the image goes into the target view. loadFile is the
 * blocking call and skips the display path.
 */
package com.sydetec.dailycast.achilles.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.glide.GlideImageLoader;
import com.sydetec.dailycast.achilles.image.notification.NotificationHolder;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ImageManager instance;

    /**
     * Fixed at construction, so every request made through this class is carried out by Glide.
     */
    private ImageLoader loader = new GlideImageLoader();

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }

        return instance;
    }

    public void clearMemory(Context context) {
        loader.clearMemory(context);
    }

    /**
     * Builds a request holding only the URL, with no type set. GlideImageLoader.loadFile passes
     * the raw URL to Glide and blocks the calling thread until the file is downloaded, rethrowing
     * interruption or a load failure.
     */
    public File loadFile(Context context, String url) throws InterruptedException, ExecutionException {
        ImageRequest.Builder builder = new ImageRequest.Builder().setUrl(url);
        return loader.loadFile(context, builder.build());
    }

    private void load(Context context, ImageRequest request) {
        loader.load(context, request);
    }

    /**
     * No placeholder is set, so the builder's default of 0 means GlideImageLoader adds none.
     */
    public static void display(ImageView target, String url) {
        if (target == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setUrl(url)
                .setTarget(target);
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * The request has no target; with a non-null callback, GlideImageLoader decodes a Bitmap and
     * passes it to onLoaded. Only the context and the URL are checked here.
     */
    public static void displayWithCallback(Context context, String url, BitmapCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setUrl(url)
                .setCallback(callback);
        getInstance().load(context, builder.build());
    }

    /**
     * The Image's type decides whether ImageUrlResolver appends processing parameters to
     * image.url.
     */
    public static void displayImage(ImageView target, Image image) {
        if (target == null || image == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setUrl(image.url)
                .setType(image.type)
                .setTarget(target);
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * Same request as displayImageDefault: URL, type, target, and the common default picture as
     * placeholder.
     */
    public static void displayImageWithDefault(ImageView target, Image image) {
        if (target == null || image == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setUrl(image.url)
                .setType(image.type)
                .setTarget(target)
                .setPlaceholder(R.mipmap.ic_common_default_picture);
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * A builder passed in keeps its other settings, such as placeholder or transformation, but its
     * URL, type and callback are always overwritten from the arguments, so a callback set on it
     * earlier is replaced, even by null. The target is set as well, yet when callback is non-null
     * GlideImageLoader takes its callback path and does not load into the view.
     */
    public static void displayImageWithBuilder(ImageView target, Image image, ImageRequest.Builder builder, BitmapCallback callback) {
        if (target == null || image == null) {
            return;
        }

        // Only fills in a fresh builder; the chain below sets the same values again and adds the
        // target.
        if (builder == null) {
            builder = new ImageRequest.Builder()
                    .setUrl(image.url)
                    .setType(image.type)
                    .setCallback(callback);
        }

        builder
                .setUrl(image.url)
                .setType(image.type)
                .setCallback(callback)
                .setTarget(target);

        getInstance().load(target.getContext(), builder.build());
    }

    public static void displayWithDefault(ImageView target, String url) {
        if (target == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setUrl(url)
                .setTarget(target)
                .setPlaceholder(R.mipmap.ic_common_default_picture);
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * Unlike the methods that return on a null image, this still issues a request for the view,
     * just without a URL or type.
     */
    public static void displayImageOptional(ImageView target, Image image) {
        if (target == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTarget(target);
        if (image != null) {
            builder.setUrl(image.url);
            builder.setType(image.type);
        }
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * The circle crop and avatar placeholder are set before the image check, so they apply even
     * when image is null.
     */
    public static void displayAvatar(ImageView target, Image image) {
        if (target == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTransformation(TransformationType.CIRCLE)
                .setTarget(target)
                .setPlaceholder(R.mipmap.ic_avatar_default);
        if (image != null) {
            builder.setUrl(image.url);
            builder.setType(image.type);
        }
        getInstance().load(target.getContext(), builder.build());
    }

    public static void displayImageWithPlaceholder(ImageView target, Image image) {
        if (target == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTarget(target)
                .setPlaceholder(R.mipmap.ic_common_default_picture);
        if (image != null) {
            builder.setUrl(image.url);
            builder.setType(image.type);
        }
        getInstance().load(target.getContext(), builder.build());
    }

    public static void displayImageDefault(ImageView target, Image image) {
        if (target == null || image == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTarget(target)
                .setUrl(image.url)
                .setType(image.type)
                .setPlaceholder(R.mipmap.ic_common_default_picture);
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * Builds the same request as displayImageWithoutFallback, with no placeholder.
     */
    public static void displayImageNoDefault(ImageView target, Image image) {
        if (target == null || image == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTarget(target)
                .setUrl(image.url)
                .setType(image.type);
        getInstance().load(target.getContext(), builder.build());
    }

    public static void displayImageWithoutFallback(ImageView target, Image image) {
        if (target == null || image == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTarget(target)
                .setUrl(image.url)
                .setType(image.type);
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * image may be null; the magazine cover placeholder is set either way.
     */
    public static void displayMagazineCover(ImageView target, Image image) {
        if (target == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setTarget(target)
                .setPlaceholder(R.mipmap.ic_magazine_cover_defaut);
        if (image != null) {
            builder.setUrl(image.url);
            builder.setType(image.type);
        }
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * Same request as displayMagazineCover; only the order of the builder calls differs.
     */
    public static void displayMagazineCoverFallback(ImageView target, Image image) {
        if (target == null) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setPlaceholder(R.mipmap.ic_magazine_cover_defaut)
                .setTarget(target);
        if (image != null) {
            builder.setUrl(image.url);
            builder.setType(image.type);
        }
        getInstance().load(target.getContext(), builder.build());
    }

    /**
     * There is no target or callback, so the non-null options send GlideImageLoader down its
     * notification path. That path loads the resolved URL as a Bitmap into the RemoteViews that
     * options describes. context is passed on without a check.
     */
    public static void displayTransformed(Context context, NotificationHolder options, String url) {
        if (options == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder()
                .setUrl(url)
                .setOptions(options)
                .setPlaceholder(R.mipmap.ic_common_default_picture);
        getInstance().load(context, builder.build());
    }
}
