/*
 * Shares a magazine as a link through a Facebook share dialog or a Messenger dialog, chosen by an
 * action string. share checks that the cover image and its URL exist and that the network is up.
 * It then builds the magazine's share URL with tracking parameters and packs it into a
 * ShareLinkContent. The last step shows the matching dialog. perform lets a view tap start the
 * same flow.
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
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class MagazineFacebookShareAction implements ViewAction {
    private final Magazine magazine;

    /**
     * Only "action_facebook" and "action_messenger" lead to a dialog; any other value makes share
     * do nothing after building the content.
     */
    private final String action;

    public MagazineFacebookShareAction(final Magazine magazine, final String action) {
        this.magazine = magazine;
        this.action = action;
    }

    public void share(Context context) {
        // A null magazine does nothing; a non-null one must have a non-null cover, since
        // cover.image is read without a check.
        if (null != magazine) {
            if (magazine.cover.image==null) {
                ToastUtils.showToast("MagazineFacebookShareAction magazine.cover.image null");
                return;
            }
            if (magazine.cover.image.url==null){
                ToastUtils.showToast("MagazineFacebookShareAction magazine.cover.image.url null");
                return;
            }

            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtils.showToast(R.string.tip_no_network_message);
                return;
            }

            // "?sns=facebook" is pasted onto the raw string, and appendQueryParameter then adds
            // the rest with '&'. A share URL U becomes
            // "U?sns=facebook&utm_source=facebook_share&from=d".
            Uri appLinkUri = Uri.parse(DailyCastAPI.getMagazineShareUrl(magazine.indexId, magazine.id)+"?sns=facebook").buildUpon()
                    .appendQueryParameter("utm_source", "facebook_share")
                    .appendQueryParameter("from", "d")
                    .build();

            ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setImageUrl(Uri.parse(magazine.cover.image.url))
                    .setContentTitle(magazine.title)
                    .setContentDescription(magazine.description)
                    .setContentUrl(appLinkUri)
                    .build();

            if (action.equals("action_facebook")) {
                // The context is cast to Activity, so share must be given an Activity context or
                // the cast throws.
                showFacebookDialog((Activity) context, shareContent);
            } else if (action.equals("action_messenger")){
                showMessengerDialog((Activity) context, shareContent);
            }
        }
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    private void showFacebookDialog(Activity activity, ShareLinkContent content ) {
        // When the Facebook dialog cannot show link content, nothing happens and no message is
        // given, unlike the Messenger path.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(content);
        }
    }

    private void showMessengerDialog(Activity activity, ShareLinkContent content ) {
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.show(content);
        } else {
            Toast.makeText(activity,
                    R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
