/*
 * Shares a video to Twitter with its standard thumbnail attached when it can be saved. share shows
 * a LoadingDialog first, then either closes it for a missing network or requests the thumbnail
 * bitmap from ImageManager. The callback writes the bitmap to the Twitter share path and posts
 * work that closes the dialog and opens TweetComposer with the title, a tracked link and the saved
 * image.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.BitmapCallback;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.util.ImageUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.LoadingDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoTwitterShare implements ViewAction {

    public static final String TAG = VideoTwitterShare.class.getSimpleName();
    private final Video video;

    public VideoTwitterShare(Video video) {
        this.video = video;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // The dialog appears before the network check, so with no connection it is shown and
        // closed again at once before the toast.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        try {
            if (!NetworkUtils.isNetworkConnected(context)) {
                dialog.dismiss();
                ToastUtils.showToast(R.string.tip_no_network_message);
            } else {
                // video, video.thumbnail and the result of getStandard() are dereferenced here, so
                // each must be non-null.
                ImageManager.displayWithCallback(context, video.thumbnail.getStandard().url, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        final String path = ImageUtils.getTwitterSharePath(context);
                        // path and isSave are captured for the later step that decides whether to
                        // attach the image.
                        boolean isSave = ImageUtils.saveBitmap(bitmap, path, 100);

                        // Dismissal and composer launch are posted through postToMain, after the
                        // bitmap has been written.
                        AsyncHandlerThread.getInstance().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                String linkUrl = Uri.parse(DailyCastAPI.getVideoShareUrl(video.id)).buildUpon()
                                        .appendQueryParameter("utm_source", "twitter_share")
                                        .appendQueryParameter("from", "d").build().toString();

                                try {
                                    TweetComposer.Builder builder = new TweetComposer.Builder(context)
                                            .text(video.title)
                                            .url(new URL(linkUrl));
                                    File saveFile = new File(path);

                                    // If the write failed or the file is absent, the tweet carries
                                    // only the title and link.
                                    if (saveFile.exists() && isSave) {
                                        builder.image(Uri.fromFile(saveFile));
                                    }
                                    builder.show();
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    // A malformed link and any other composer failure end in the
                                    // same share-error toast.
                                    Toast.makeText(context, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Only ActivityNotFoundException thrown while starting the image request is caught; it
            // closes the dialog before the no-share-app toast.
            dialog.dismiss();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
