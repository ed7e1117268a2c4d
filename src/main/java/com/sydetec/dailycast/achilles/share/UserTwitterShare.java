/*
 * Shares a user profile to Twitter with the avatar attached when it can be saved. share checks the
 * network and the avatar URL, shows a LoadingDialog and requests the avatar bitmap from
 * ImageManager. The callback writes the bitmap to the Twitter share path, logs that path, then
 * posts work that closes the dialog and opens TweetComposer with the name, a tracked link and the
 * saved image.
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
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.BitmapCallback;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.util.ImageUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.LoadingDialog;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UserTwitterShare implements ViewAction {

    /**
     * Log tag for the image path message written in onLoaded.
     */
    public static final String TAG = UserTwitterShare.class.getSimpleName();

    private final User user;

    public UserTwitterShare(User user) {
        this.user = user;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // The network is checked before the avatar, so with no connection only the network toast
        // appears; user itself must be non-null because user.avatar is read.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(R.string.tip_no_network_message);
            return;
        }

        if (user.avatar == null) {
            ToastUtils.showToast("UserTwitterShareAction user.avatar null");
            return;
        }

        if (user.avatar.url == null) {
            ToastUtils.showToast("UserTwitterShareAction user.avatar.url null");
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(context);
        // From here the dialog is closed by the posted work after the bitmap loads, or by the
        // catch below.
        dialog.show();
        try {
            ImageManager.displayWithCallback(context, user.avatar.url, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    final String path = ImageUtils.getTwitterSharePath(context);
                    // path and isSave are captured for the later check that decides whether the
                    // image is attached.
                    boolean isSave = ImageUtils.saveBitmap(bitmap, path, 100);
                    LogUtils.logInfo(TAG, "image path: " + path);

                    // Dismissal and composer launch run through postToMain, after the file has
                    // been written.
                    AsyncHandlerThread.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            String linkUrl = Uri.parse(DailyCastAPI.getUserShareUrl(user.id)).buildUpon()
                                    .appendQueryParameter("utm_source", "twitter_share")
                                    .appendQueryParameter("from", "d").build().toString();

                            try {
                                TweetComposer.Builder builder = new TweetComposer.Builder(context)
                                        .text(user.name)
                                        .url(new URL(linkUrl));
                                File saveFile = new File(path);

                                // Without a successful write and an existing file, the tweet holds
                                // only the name and link.
                                if (saveFile.exists() && isSave) {
                                    builder.image(Uri.fromFile(saveFile));
                                }
                                builder.show();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                // A malformed link and any other composer failure share the same
                                // share-error toast.
                                Toast.makeText(context, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Only ActivityNotFoundException from starting the image request is caught; it closes
            // the dialog before the toast.
            dialog.dismiss();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }

}
