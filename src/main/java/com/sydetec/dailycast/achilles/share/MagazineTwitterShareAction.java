/*
 * Shares a magazine to Twitter with its title, share URL and, when possible, its cover image.
 * After network and cover checks, a loading dialog is shown while ImageManager loads the cover
 * bitmap. The callback saves the bitmap to the Twitter share path at quality 100. It then posts to
 * the main thread, which dismisses the dialog, builds the URL with tracking parameters and opens
 * the tweet composer.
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
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.image.BitmapCallback;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.util.ImageUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.LoadingDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class MagazineTwitterShareAction implements ViewAction {
    public static final String TAG = MagazineTwitterShareAction.class.getSimpleName();
    private final Magazine magazine;

    public MagazineTwitterShareAction(final Magazine magazine) {
        this.magazine = magazine;
    }

    @Override
    public void perform(final View view) {
        shareToTwitter(view.getContext());
    }

    public void shareToTwitter(final Context context) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(R.string.tip_no_network_message);
            return;
        }

        // magazine and magazine.cover must be non-null, since both are dereferenced without a
        // check.
        if (magazine.cover.image==null) {
            ToastUtils.showToast("MagazineTwitterShareAction magazine.cover.image null");
            return;
        }
        if (magazine.cover.image.url==null){
            ToastUtils.showToast("MagazineTwitterShareAction magazine.cover.image.url null");
            return;
        }

        // The dialog is dismissed only in the posted runnable or in the outer
        // ActivityNotFoundException handler.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();

        try {
            ImageManager.displayWithCallback(context, magazine.cover.image.url, new BitmapCallback() {
                @Override
                public void onLoaded(final Bitmap bitmap) {
                    final String imagePath = ImageUtils.getTwitterSharePath(context);
                    // The result of the save is kept because the file at imagePath may exist from
                    // an earlier share even when this save failed.
                    final boolean imageSaved = ImageUtils.saveBitmap(bitmap, imagePath, 100);

                    LogUtils.logInfo(TAG, "image path: " + imagePath);
                    // The dialog and the composer are driven from the main thread via this post,
                    // whatever thread ran the bitmap callback.
                    AsyncHandlerThread.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // With share URL U, the tweet link becomes
                            // "U?utm_source=twitter_share&from=d", or the same pairs joined with
                            // '&' if U already has a query.
                            String shareUrl = Uri.parse(DailyCastAPI.getMagazineShareUrl(magazine.indexId, magazine.id)).buildUpon()
                                    .appendQueryParameter("utm_source", "twitter_share")
                                    .appendQueryParameter("from", "d")
                                    .build().toString();
                            try {
                                TweetComposer.Builder composer = new TweetComposer.Builder(context)
                                        .text(magazine.title)
                                        .url(new URL(shareUrl));

                                File file = new File(imagePath);
                                // Both checks must hold; otherwise the tweet goes out with text
                                // and link only, rather than a stale or missing image.
                                if (file.exists() && imageSaved) {
                                    composer.image(Uri.fromFile(file));
                                }
                                composer.show();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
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
            dialog.dismiss();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }

    }
}
