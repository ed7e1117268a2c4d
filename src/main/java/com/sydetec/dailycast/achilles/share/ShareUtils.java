/*
 * Routes share requests for videos, topics, magazines, users and the app itself to the handler for
 * the chosen ShareSource. Each content method first records a statistics event for the channel,
 * then runs the matching share class. After the switch it logs the share to the backend by the
 * content's id. shareApp has no backend log and builds its Facebook and Messenger content from
 * string resources. Every switch covers all four sources.
 */
package com.sydetec.dailycast.achilles.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.MessageDialog;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.statistics.Statistics;

public class ShareUtils {

    /**
     * A null source throws NullPointerException at the switch, because Java switches on an enum
     * through its ordinal.
     */
    public static void shareVideo(Context context, Video video, ShareSource source) {
        switch (source) {
            case MESSENGER:
                Statistics.trackVideoEvent("share", "video", "messenger", video);
                new VideoFacebookShare(video, "action_messenger").share(context);
                break;
            case FACEBOOK:
                Statistics.trackVideoEvent("share", "video", "facebook", video);
                new VideoFacebookShare(video, "action_facebook").share(context);
                break;
            case TWITTER:
                Statistics.trackVideoEvent("share", "video", video, "twitter");
                new VideoTwitterShare(video).share(context);
                break;
            case MORE:
                Statistics.trackVideoEvent("share", "video", "more", video);
                new VideoShare(video).share(context);
                break;
        }
        // Runs after any branch, even when the share class returned early, so the backend counts
        // attempts rather than completed shares.
        DailyCastAPI.logVideoShare("share", video.id);
    }

    public static void shareTopic(Context context, Topic topic, ShareSource source) {
        switch (source) {
            case MESSENGER:
                Statistics.trackTopicEvent("share", "topic", "messenger", topic);
                new TopicFacebookShare(topic, "action_messenger").share(context);
                break;
            case FACEBOOK:
                Statistics.trackTopicEvent("share", "topic", "facebook", topic);
                new TopicFacebookShare(topic, "action_facebook").share(context);
                break;
            case TWITTER:
                Statistics.trackTopicEvent("share", "topic", "twitter", topic);
                new TopicTwitterShare(topic).share(context);
                break;
            case MORE:
                Statistics.trackTopicEvent("share", "topic", "more", topic);
                new TopicShare(topic).share(context);
                break;
        }
        // Logged by topic.id after every branch, whether or not a share dialog opened.
        DailyCastAPI.logTopicShare("share", topic.id);
    }

    /**
     * The magazine share classes can stop early, for example with no network or no cover URL. The
     * event and the backend log are still recorded in that case.
     */
    public static void shareMagazine(Context context, Magazine magazine, ShareSource source) {
        switch (source) {
            case MESSENGER:
                Statistics.trackMagazineEvent("share", "magazine", "messenger", magazine);
                new MagazineFacebookShareAction(magazine, "action_messenger").share(context);
                break;
            case FACEBOOK:
                Statistics.trackMagazineEvent("share", "magazine", "facebook", magazine);
                new MagazineFacebookShareAction(magazine, "action_facebook").share(context);
                break;
            case TWITTER:
                Statistics.trackMagazineEvent("share", "magazine", "twitter", magazine);
                new MagazineTwitterShareAction(magazine).shareToTwitter(context);
                break;
            case MORE:
                Statistics.trackMagazineEvent("share", "magazine", "more", magazine);
                new MagazineMoreShareAction(magazine).shareText(context);
                break;
        }
        // Unlike the other content types, a magazine is logged by two ids: its indexId and its id.
        DailyCastAPI.logMagazineShare("share", magazine.indexId, magazine.id);
    }

    /**
     * The user must be non-null, since user.id is read after the switch for the backend log.
     */
    public static void shareUser(Context context, User user, ShareSource source) {
        switch (source) {
            case MESSENGER:
                Statistics.trackUserEvent("share", "user", "messenger", user);
                new UserFacebookShare(user, "action_messenger").share(context);
                break;
            case FACEBOOK:
                Statistics.trackUserEvent("share", "user", "facebook", user);
                new UserFacebookShare(user, "action_facebook").share(context);
                break;
            case TWITTER:
                Statistics.trackUserEvent("share", "user", "twitter", user);
                new UserTwitterShare(user).share(context);
                break;
            case MORE:
                Statistics.trackUserEvent("share", "user", "more", user);
                new UserShare(user).share(context);
                break;
        }
        DailyCastAPI.logUserShare("share", user.id);
    }

    /**
     * view supplies the resources and drives the two ViewAction paths, while activity is needed
     * only to host the Facebook and Messenger dialogs.
     */
    public static void shareApp(View view, Activity activity, ShareSource source) {
        switch (source) {
            case MESSENGER:
                Statistics.trackSimpleEvent("share", "app", "messenger");
                ShareLinkContent shareContent = buildAppLinkContent(view.getResources());
                showMessengerLinkShare(activity, shareContent);
                break;
            case FACEBOOK:
                Statistics.trackSimpleEvent("share", "app", "facebook");
                AppInviteContent content = buildAppInviteContent(view.getResources());
                showAppInviteDialog(activity, content);
                break;
            case TWITTER:
                Statistics.trackSimpleEvent("share", "app", "twitter");
                new AppShare().perform(view);
                break;
            case MORE:
                Statistics.trackSimpleEvent("share", "app", "more");
                new AppShareAction().perform(view);
                break;
        }
    }

    /**
     * When AppInviteDialog.canShow() returns false, a long toast on the application context is
     * shown instead.
     */
    private static void showAppInviteDialog(Activity activity, AppInviteContent content) {
        if (AppInviteDialog.canShow()) {
            AppInviteDialog appInviteDialog = new AppInviteDialog(activity);
            appInviteDialog.show(content);
        } else {
            Toast.makeText(DailyCastApplication.getAppContext(),
                    R.string.toast_no_share_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Falls back to a long toast on the application context when Messenger cannot show link
     * content.
     */
    private static void showMessengerLinkShare(Activity activity, ShareLinkContent content ) {
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.show(content);
        } else {
            Toast.makeText(DailyCastApplication.getAppContext(),
                    R.string.toast_no_share_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the app-links URL from resources is set; the invite carries no preview image.
     */
    private static AppInviteContent buildAppInviteContent(Resources resources) {
        return new AppInviteContent.Builder()
                .setApplinkUrl(resources.getString(R.string.uri_of_app_links))
                .build();
    }

    private static ShareLinkContent buildAppLinkContent(Resources resources) {
        // A store URI P without a query becomes "P?utm_source=facebook_share"; the same tag is
        // used for the Messenger link.
        Uri googlePlay = Uri.parse(resources.getString(R.string.uri_of_google_play)).buildUpon()
                .appendQueryParameter("utm_source", "facebook_share")
                .build();

        return new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(resources.getString(R.string.uri_of_app_icon)))
                .setContentTitle(resources.getString(R.string.share_app_title))
                .setContentDescription(resources.getString(R.string.share_app_describe))
                        .setContentUrl(googlePlay)
                        .build();
    }

    /**
     * Each share method switches on all four values, so a new channel needs a branch in every
     * method or it is silently skipped there.
     */
    public enum ShareSource {
        MORE,
        FACEBOOK,
        TWITTER,
        MESSENGER
    }

}
