/*
 * Shares a topic through the Facebook or Messenger dialog. share checks in order for a topic, its
 * cover and a network connection, builds the topic's share link with tracking parameters and fills
 * ShareLinkContent with the cover image. It then sets title fields per target, shows the chosen
 * dialog and logs the share through DailyCastAPI.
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
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class TopicFacebookShare implements ViewAction {

    private final Topic topic;
    private final String shareAction;

    public TopicFacebookShare(Topic topic, String shareAction) {
        this.topic = topic;
        this.shareAction = shareAction;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        // A null topic returns silently, while a missing cover shows a literal, non-resource toast
        // text and returns before the network check.
        if (topic == null) {
            return;
        }

        if (topic.cover == null) {
            ToastUtils.showToast("TopicFacebookShareAction topic.cover null");
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(R.string.tip_no_network_message);
            return;
        }

        // "?sns=facebook" is concatenated as raw text, so the builder's parameters follow it with
        // "&": a base B becomes B?sns=facebook&utm_source=facebook_share&from=d.
        Uri shareUri = Uri.parse(DailyCastAPI.getTopicShareUrl(topic.id) + "?sns=facebook").buildUpon()
                .appendQueryParameter("utm_source", "facebook_share")
                .appendQueryParameter("from", "d")
                .build();

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(topic.cover.url))
                .setContentUrl(shareUri);

        // Facebook gets the description as its title; Messenger gets the title plus the
        // description. Any other shareAction builds no content and shows nothing.
        if (shareAction.equals("action_facebook")) {
            builder.setContentTitle(topic.description);
            ShareLinkContent linkContent = builder.build();
            showFacebookDialog((Activity) context, linkContent);
        } else if (shareAction.equals("action_messenger")) {
            builder.setContentTitle(topic.title);
            builder.setContentDescription(topic.description);
            ShareLinkContent linkContent = builder.build();
            showMessengerDialog((Activity) context, linkContent);
        }

        // The share is logged whenever the three checks passed, even when shareAction matched
        // neither target or canShow returned false.
        DailyCastAPI.logTopicShare(this, topic.id);
    }

    private void showFacebookDialog(Activity activity, ShareLinkContent linkContent) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(linkContent);
        }
    }

    private void showMessengerDialog(Activity activity, ShareLinkContent linkContent) {
        // Only the Messenger path tells the user, with a short toast, when its dialog is
        // unavailable.
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog shareDialog =
                    new MessageDialog(activity);
            shareDialog.show(linkContent);
        } else {
            Toast.makeText(activity, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
