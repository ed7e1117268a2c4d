/*
 * Shares a user profile through the Facebook or Messenger dialog. share requires a user, an avatar
 * with a URL and a network connection, then builds the user's share link with tracking parameters.
 * One ShareLinkContent holding the avatar image, name and slogan is used unchanged for either
 * target.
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
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class UserFacebookShare implements ViewAction {

    private final User user;
    private final String shareAction;

    public UserFacebookShare(User user, String shareAction) {
        this.user = user;
        this.shareAction = shareAction;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // Each failed check returns early: a null user shows nothing, the two avatar checks show
        // literal texts and the network check shows a resource string.
        if (user == null) {
            return;
        }

        if (user.avatar == null) {
            ToastUtils.showToast("UserFacebookShareAction user.avatar null");
            return;
        }

        if (user.avatar.url == null) {
            ToastUtils.showToast("UserFacebookShareAction user.avatar.url null");
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(R.string.tip_no_network_message);
            return;
        }

        // "?sns=facebook" is added as raw text and the builder's parameters follow with "&": base
        // B becomes B?sns=facebook&utm_source=facebook_share&from=d.
        Uri shareUri = Uri.parse(DailyCastAPI.getUserShareUrl(user.id) + "?sns=facebook").buildUpon()
                .appendQueryParameter("utm_source", "facebook_share")
                .appendQueryParameter("from", "d")
                .build();

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(user.avatar.url))
                .setContentTitle(user.name)
                .setContentDescription(user.slogan)
                .setContentUrl(shareUri)
                .build();

        // The context must be an Activity or the cast throws ClassCastException; a non-null
        // shareAction other than the two known values leaves the built content unused.
        if (shareAction.equals("action_facebook")) {
            showFacebookDialog((Activity) context, linkContent);
        } else if (shareAction.equals("action_messenger")) {
            showMessengerDialog((Activity) context, linkContent);
        }
    }

    private void showFacebookDialog(Activity activity, ShareLinkContent linkContent) {
        // If the Facebook dialog cannot show link content the call ends silently, whereas the
        // Messenger helper below shows a toast in that case.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(linkContent);
        }
    }

    private void showMessengerDialog(Activity activity, ShareLinkContent linkContent) {
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog shareDialog =
                    new MessageDialog(activity);
            shareDialog.show(linkContent);
        } else {
            Toast.makeText(activity, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }

}
