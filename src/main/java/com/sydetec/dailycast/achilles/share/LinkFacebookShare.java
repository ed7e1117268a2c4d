/*
 * Shares a fixed link through the Facebook or Messenger dialog. perform forwards the view's
 * context to share, which tags the url with a utm_source parameter, wraps it in ShareLinkContent
 * and picks the dialog from shareAction. Each show helper first asks the SDK whether that dialog
 * can display link content.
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
import com.sydetec.dailycast.mvc.action.ViewAction;

public class LinkFacebookShare implements ViewAction {

    private final String url;
    /**
     * Selects the target: only "action_facebook" and "action_messenger" lead to a dialog, and any
     * other non-null value makes share do nothing.
     */
    private final String shareAction;
    public String title;

    public LinkFacebookShare(String url, String shareAction, String title) {
        this.url = url;
        this.shareAction = shareAction;
        this.title = title;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // appendQueryParameter joins any query already in url with "&", so "a?x=1" becomes
        // "a?x=1&utm_source=facebook_share".
        Uri shareUri = Uri.parse(url).buildUpon().appendQueryParameter("utm_source", "facebook_share")
                .build();

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(shareUri)
                .build();

        // The context must be an Activity or the cast throws ClassCastException, and shareAction
        // must be non-null because equals is called on it.
        if (shareAction.equals("action_facebook")) {
            showFacebookDialog((Activity) context, linkContent);
        } else if (shareAction.equals("action_messenger")) {
            showMessengerDialog((Activity) context, linkContent);
        }
    }

    private void showFacebookDialog(Activity activity, ShareLinkContent linkContent) {
        // When the Facebook dialog cannot show link content, nothing is displayed and no message
        // appears, unlike the Messenger path below.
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
