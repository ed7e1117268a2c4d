/*
 * Shares a video through the Facebook or Messenger dialog. share requires a video, a thumbnail
 * with a standard entry and a network connection, then builds the video's share link with tracking
 * parameters. A ShareLinkContent holding the standard thumbnail image, the title and the
 * description is used unchanged by both targets.
 */
package com.sydetec.dailycast.achilles.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class VideoFacebookShare implements ViewAction {

    private final Video video;
    private final String shareAction;

    public VideoFacebookShare(Video video, String shareAction) {
        this.video = video;
        this.shareAction = shareAction;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // The checks run in order and return early; a null video shows nothing, while missing
        // thumbnail data shows a literal text.
        if (video == null) {
            return;
        }

        if (video.thumbnail == null) {
            ToastUtils.showToast("VideoFacebookShareAction video.thumbnail null");
            return;
        }

        if (video.thumbnail.standard == null) {
            ToastUtils.showToast("VideoFacebookShareAction video.thumbnail.standard null");
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(R.string.tip_no_network_message);
            return;
        }

        // "?sns=facebook" is joined as raw text, so base B becomes
        // B?sns=facebook&utm_source=facebook_share&from=d once the two parameters are appended
        // with "&".
        Uri shareUri = Uri.parse(DailyCastAPI.getVideoShareUrl(video.id) + "?sns=facebook").buildUpon()
                .appendQueryParameter("utm_source", "facebook_share")
                .appendQueryParameter("from", "d")
                .build();

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(video.thumbnail.getStandard().url))
                .setContentTitle(video.title)
                .setContentDescription(video.description)
                .setContentUrl(shareUri)
                .build();

        // context must be an Activity or the cast throws ClassCastException; shareAction must be
        // non-null, and values other than the two known ones show nothing.
        if (shareAction.equals("action_facebook")) {
            showFacebookDialog((Activity) context, linkContent);
        } else if (shareAction.equals("action_messenger")) {
            showMessengerDialog((Activity) context, linkContent);
        }
    }

    private void showFacebookDialog(Activity activity, ShareLinkContent linkContent) {
        // When canShow is false for the Facebook dialog, the call ends with no dialog and no
        // message.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(linkContent);
        }
    }

    private void showMessengerDialog(Activity activity, ShareLinkContent linkContent) {
        // Unlike the Facebook path, the Messenger path reports an unavailable dialog with a short
        // toast.
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog shareDialog =
                    new MessageDialog(activity);
            shareDialog.show(linkContent);
        } else {
            Toast.makeText(activity, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
