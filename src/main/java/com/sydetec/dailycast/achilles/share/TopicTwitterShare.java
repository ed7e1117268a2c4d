/*
 * Shares a topic to Twitter with its cover image attached when possible. share checks for a topic,
 * a context, a cover and a network connection, shows a LoadingDialog and asks ImageManager for the
 * cover bitmap. The callback saves that bitmap to the path from ImageUtils.getTwitterSharePath and
 * posts work that dismisses the dialog and opens TweetComposer with the title, a tracked link and
 * the saved image. The started flag lets the finally block close the dialog only when the image
 * request failed to start.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.image.BitmapCallback;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.util.ImageUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.LoadingDialog;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class TopicTwitterShare implements ViewAction {

    private final Topic topic;

    public TopicTwitterShare(Topic topic) {
        this.topic = topic;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // A null topic, null context or missing cover returns with no message; only a missing
        // network shows a toast.
        if (topic == null || context == null) {
            return;
        }

        if (topic.cover == null) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(R.string.tip_no_network_message);
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        // started becomes true only after displayWithCallback returns normally; from then on the
        // posted callback work owns dismissing the dialog.
        boolean started = false;
        try {
            ImageManager.displayWithCallback(context, topic.cover.url, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    final String path = ImageUtils.getTwitterSharePath(context);
                    // path and the save result are captured here and checked later, in the posted
                    // work, before the image is attached.
                    boolean isSave = ImageUtils.saveBitmap(bitmap, path, 100);

                    // Dismissal and composer launch go through postToMain, after the file write in
                    // onLoaded has finished.
                    AsyncHandlerThread.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            String linkUrl = Uri.parse(DailyCastAPI.getTopicShareUrl(topic.id)).buildUpon()
                                    .appendQueryParameter("utm_source", "twitter_share")
                                    .appendQueryParameter("from", "d").build().toString();

                            try {
                                TweetComposer.Builder builder = new TweetComposer.Builder(context)
                                        .text(topic.title)
                                        .url(new URL(linkUrl));
                                File saveFile = new File(path);

                                // The image is attached only if the write reported success and the
                                // file exists; otherwise the tweet carries just the title and
                                // link.
                                if (saveFile.exists() && isSave) {
                                    builder.image(Uri.fromFile(saveFile));
                                }
                                builder.show();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                // A malformed link and any other composer failure both end in the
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
            started = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        } finally {
            if (!started) {
                dialog.dismiss();
            }
        }

    }
}
