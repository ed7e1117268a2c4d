package com.sydetec.dailycast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.ActionData;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Notification;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Intent about utilities.
 */
public class IntentRouter {
    /**
     * Like most start* wrappers here, this builds the intent with the matching factory and passes
     * it to startIntent. That call sets the package to this app and adds NEW_TASK when the context
     * is not an Activity.
     */
    public static void startSocialLogin(Context context, SocialAccount.Source source) {
        startIntent(context, IntentRouter.socialLoginIntent(source));
    }

    public static void startFollowed(Context context, String userId) {
        startIntent(context, IntentRouter.followedIntent(userId));
    }

    public static void startMyMagazine(Context context, String userId) {
        startIntent(context, IntentRouter.myMagazineIntent(userId));
    }

    public static void startMagazineDetail(Context context, Magazine mag) {
        startIntent(context, IntentRouter.magazineDetailIntent(mag));
    }

    public static void startVideoEdit(Context context, Video video) {
        startIntent(context, IntentRouter.videoEditIntent(video));

    }

    /**
     * Takes an Activity, not a Context, because the result comes back through that activity's
     * onActivityResult, tagged with requestCode.
     */
    public static void startMagazineCoverList(Activity activity, String magCover, String title, int requestCode) {
        startIntentForResult(activity, IntentRouter.magazineCoverListIntent(magCover, title), requestCode);

    }

    public static void startMagazine(Context context, String userId) {
        startIntent(context, IntentRouter.magazineIntent(userId));

    }

    public static void startUserLevel(Context context) {
        startIntent(context, IntentRouter.userLevelIntent());
    }

    public static void startPeople(Context context, User user) {
        startIntent(context, IntentRouter.peopleIntent(user));

    }

    /**
     * The view's context must be an Activity, because startSharedElement casts the context it
     * receives. The transition string is used both as the view's transition name and as an extra.
     */
    public static void startPeopleWithTransition(Context context, DailyCastImageView view, String transition, User user) {
        startSharedElement(context, view, transition, IntentRouter.peopleWithTransitionIntent(user, transition));
    }

    public static void startPeopleFollowing(Context context, String userId) {
        startIntent(context, IntentRouter.peopleFollowingIntent(userId));
    }

    public static void startFavorite(Context context, String userId) {
        startIntent(context, IntentRouter.favoriteIntent(userId));
    }

    public static void startMinePeople(Context context) {
        startIntent(context, IntentRouter.minePeopleIntent());
    }

    public static void startMineTag(Context context) {
        startIntent(context, IntentRouter.mineTagIntent());
    }

    public static void startSettings(Context context) {
        startIntent(context, IntentRouter.settingsIntent());
    }

    public static void startEditProfile(Context context) {
        startIntent(context, IntentRouter.editProfileIntent());
    }

    public static void startActivityFeed(Context context) {
        startIntent(context, IntentRouter.activityIntent());
    }

    public static void startSearch(Context context) {
        startIntent(context, IntentRouter.searchIntent());
    }

    public static void startPopularApp(Context context) {
        startIntent(context, IntentRouter.popularAppIntent());
    }

    public static void startFollowingAdd(Context context) {
        startIntent(context, IntentRouter.followingAddIntent());
    }

    public static void startDefaultFollowingAdd(Context context) {
        startIntent(context, IntentRouter.defaultFollowingAddIntent());
    }

    public static void startMagazineEdit(Context context, Magazine magazine) {
        startIntent(context, IntentRouter.magazineEditIntent(magazine));
    }

    public static void startTagDetail(Context context, Tag tag) {
        startIntent(context, IntentRouter.tagDetailIntent(tag));
    }

    public static void startVideoList(Context context, List<Video> videoList, List<BaseModel> ad) {
        startIntent(context, IntentRouter.videoListIntent(videoList, ad));
    }

    public static void startLogin(Context context, Integer loginHintId) {
        startIntent(context, IntentRouter.loginIntent(loginHintId));
    }

    /**
     * Always passes false, so the web screen gets should_share=false. webIntent, by contrast,
     * leaves that key out entirely.
     */
    public static void startWeb(Context context, String url) {
        startIntent(context, IntentRouter.webShareIntent(url, false));
    }

    public static void startAbout(Context context) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("about");
        Intent intent = viewIntent(uriBuilder.build(), null);
        startIntent(context, intent);
    }

    /**
     * The action string is stored under the "action" extra as given; a null value is stored as
     * null rather than being skipped.
     */
    public static void startPurchase(Context context, String action){
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("purchase");
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        Intent intent = viewIntent(uriBuilder.build(), bundle);
        startIntent(context, intent);
    }

    public static Intent socialLoginIntent(SocialAccount.Source source) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("login").
                appendPath(source.name().toLowerCase());
        return viewIntent(uriBuilder.build(), null);
    }

    public static Intent followedIntent(String userId) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("followed");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent userLevelIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("user_level");
        return viewIntent(uriBuilder.build(), null);
    }

    public static Intent myMagazineIntent(String userId) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("magazine");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", true);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Same route as myMagazineIntent, but with isMine=false, so the magazines shown are those of
     * the given user rather than the caller's own.
     */
    public static Intent magazineIntent(String userId) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("magazine");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", false);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * user must be non-null because user.id is read. The whole serialized User and its id are both
     * sent, so the receiver has the id even without deserializing the object.
     */
    public static Intent peopleIntent(User user) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("people");
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putString("userId", user.id);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Same extras as peopleIntent plus transition_name. The started screen can therefore read the
     * same name that startSharedElement set on the shared view.
     */
    public static Intent peopleWithTransitionIntent(User user, String transition) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("people");
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putString("userId", user.id);
        bundle.putString("transition_name", transition);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * isMine is always false here. No variant of this route sends true.
     */
    public static Intent peopleFollowingIntent(String userId) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("people_following");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", false);
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent minePeopleIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("mine_people");
        return viewIntent(uriBuilder.build(), null);
    }

    public static Intent mineTagIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("mine_tag");
        return viewIntent(uriBuilder.build(), null);
    }

    public static Intent favoriteIntent(String userId) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("favorite");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent settingsIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("settings");
        Bundle bundle = new Bundle();
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent activityIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("activity");
        Bundle bundle = new Bundle();
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent searchIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("search");
        return viewIntent(uriBuilder.build(), null);
    }

    public static Intent popularAppIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("popular_app");
        Bundle bundle = new Bundle();
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent followingAddIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("following_add");
        Bundle bundle = new Bundle();
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Uses the authority "mag", which is distinct from the "magazine" list route used by
     * myMagazineIntent and magazineIntent.
     */
    public static Intent magazineDetailIntent(Magazine mag) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("mag");
        Bundle bundle = new Bundle();
        bundle.putSerializable("magazine", mag);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * The casts to Serializable are checked at run time. A list whose class does not implement
     * Serializable throws ClassCastException here, while a null list passes through and is stored
     * as null.
     */
    public static Intent videoListIntent(List<Video> videoList, List<BaseModel> ad) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("magazine_video_list");
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoList", (Serializable) videoList);
        bundle.putSerializable("ad_list", (Serializable) ad);
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent magazineEditIntent(Magazine magazine) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("magazine_edit");
        Bundle bundle = new Bundle();
        bundle.putSerializable("magazine", magazine);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Uses the magazine_edit authority, so it reaches the same screen as magazineEditIntent,
     * distinguished by the "video" extra.
     */
    public static Intent videoEditIntent(Video video) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("magazine_edit");
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * The extras are keyed "magazineCoverUrl" and "magazinetitle", with that exact casing; the
     * receiving side must use the same spelling.
     */
    public static Intent magazineCoverListIntent(String magazineCoverUrl, String magazinetitle) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("magazine_cover_list");
        Bundle bundle = new Bundle();
        bundle.putString("magazineCoverUrl", magazineCoverUrl);
        bundle.putString("magazinetitle", magazinetitle);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Same following_add route as followingAddIntent, with default_people=true added.
     * followingAddIntent omits the key rather than setting it to false.
     */
    public static Intent defaultFollowingAddIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("following_add");
        Bundle bundle = new Bundle();
        bundle.putBoolean("default_people", true);
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent tagDetailIntent(Tag tag) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("tag_detail");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag", tag);
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Sends the video to the home screen and sets from_alert_video. FLAG_ACTIVITY_CLEAR_TOP
     * finishes any activities stacked above an existing home instance in the task.
     */
    public static Intent homeVideoIntent(Video video) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("home");
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_alert_video", true);
        bundle.putSerializable("video", video);
        Intent intent = viewIntent(uriBuilder.build(), bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Same home route and flags as homeVideoIntent, but it carries no video. is_more=true is set
     * instead.
     */
    public static Intent moreHomeIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("home");
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_alert_video", true);
        bundle.putBoolean("is_more", true);
        Intent intent = viewIntent(uriBuilder.build(), bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    /**
     * Carries only the url extra, without should_share; webShareIntent is the variant that sets
     * the share flag explicitly.
     */
    public static Intent webIntent(String url) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("web");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent webShareIntent(String url, boolean shareable) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("web");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("should_share", shareable);

        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent loginIntent(Integer loginHintId) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("welcome").
                appendPath("login");
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_indicator", true);
        if (loginHintId != null) {
            bundle.putInt("login_hint_id", loginHintId);
        }
        return viewIntent(uriBuilder.build(), bundle);
    }

    public static Intent editProfileIntent() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("edit_profile");
        Bundle bundle = new Bundle();
        return viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Opens the page in the app with package com.facebook.katana when that app is installed and
     * enabled. Otherwise it falls back to the in-app web route with the page's https URL.
     */
    public static void openFacebook(final Context context) {

        Uri uri = Uri.parse("fb://page/000000000000000"); // Facebook Fan Page的ID;
        Intent intent;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed.
            // That case is handled by the catch block below with the same web fallback as a
            // disabled app.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (ai.enabled) { // facebook客户端已启用
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                // 用浏览器打开facebook page
                intent = IntentRouter.webIntent("https://www.facebook.com/examplepage/");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 用浏览器打开facebook page
            intent = IntentRouter.webIntent("https://www.facebook.com/examplepage/");
        }

        // A non-Activity context has no task to start into, so NEW_TASK is required here. Unlike
        // startIntent, no package is set on either intent before launching.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent viewIntent(Uri uri, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        return intent;
    }

    public static Intent topicIntent(Topic topic) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("topic");
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);

        return viewIntent(uriBuilder.build(), bundle);
    }

    public static void startTopic(Context context, Topic topic) {
        startIntent(context, topicIntent(topic));
    }

    /**
     * Sends only the video extra. The launch flags are added by startAlertVideo, not by this
     * factory.
     */
    public static Intent alertVideoIntent(Video video) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("alert_video");
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);

        return viewIntent(uriBuilder.build(), bundle);
    }

    public static void startAlertVideo(Context context, Video video) {
        Intent intent = IntentRouter.alertVideoIntent(video);
        // CLEAR_TASK takes effect only together with NEW_TASK; with both set, the target's task is
        // cleared before the screen starts. EXCLUDE_FROM_RECENTS keeps that task out of the
        // recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent(context, intent);
    }

    /**
     * The URL goes under "rankUrl" and the display title under "title". activeEntranceIntent and
     * sectionIntent reuse these keys.
     */
    public static Intent rankIntent(String rankUrl, String collectionTitle) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("rank");

        Bundle bundle = new Bundle();
        bundle.putString("rankUrl", rankUrl);
        bundle.putString("title", collectionTitle);

        return IntentRouter.viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Same extras as rankIntent, plus the serialized ActionData under action_data, on its own
     * active_entrance authority.
     */
    public static Intent activeEntranceIntent(String rankUrl, String collectionTitle, ActionData actionData) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("active_entrance");

        Bundle bundle = new Bundle();
        bundle.putString("rankUrl", rankUrl);
        bundle.putString("title", collectionTitle);
        bundle.putSerializable("action_data", actionData);

        return IntentRouter.viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * The section URL is stored under the key "rankUrl", the same key the rank routes use; there
     * is no title extra.
     */
    public static Intent sectionIntent(String sectionUrl, ActionData actionData){
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("section");

        Bundle bundle = new Bundle();
        bundle.putString("rankUrl", sectionUrl);
        bundle.putSerializable("action_data", actionData);

        return IntentRouter.viewIntent(uriBuilder.build(), bundle);
    }

    /**
     * Shared launcher for most start* methods. Note that it modifies the intent it is given.
     */
    public static void startIntent(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // requires NEW_TASK; Android rejects the launch without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Opens the system settings screen. Any exception, for example when no activity handles
     * ACTION_SETTINGS, is caught and only printed, so the caller never sees a failure.
     */
    public static void startSystemSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pins the package like startIntent. requestCode is handed back to this activity's
     * onActivityResult when the started screen finishes.
     */
    public static void startIntentForResult(Activity context, Intent intent, int requestCode) {
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException. Unlike
     * startIntent, this method never adds NEW_TASK.
     */
    public static void startSharedElement(final Context context, View shared, String transition, final Intent intent) {
        intent.setPackage(context.getPackageName());
        // setTransitionName exists only from Lollipop on; on older devices the view keeps no
        // transition name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shared.setTransitionName(transition);
        }

        // The compat helper builds the options bundle describing the shared-element animation,
        // tying the view to the transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, shared, transition);
        // startActivity with an options Bundle exists only from Jelly Bean on; older devices start
        // the screen without the options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    // notificationIntent
    public static Intent notificationIntent(Notification notification) {
        // Routes a notification to the home screen with from_notification=true and CLEAR_TOP, like
        // the home video intents.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("dailycast").
                authority("home");
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_notification", true);

        // When the notification carries a video, its action is rewritten in place to VIDEO_PLAY
        // with that video before serialization. The caller's Notification object is therefore
        // changed, and notification.action must be non-null in this case.
        if (notification.video != null) {
            notification.action.type = Action.ActionType.VIDEO_PLAY;
            notification.action.video = notification.video;
        }

        bundle.putSerializable("notification", notification);

        Intent intent = viewIntent(uriBuilder.build(), bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Targets ExploreActivity by class, not through a dailycast URI, and sets no package or task
     * flags. An empty bundle is attached even when no tab is given.
     */
    public static Intent buildExploreIntent(Context context, String tabId) {
        Intent intent = new Intent(context, ExploreActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(tabId)) {
            // A null or empty tabId is skipped, so no tabId extra is sent. Otherwise the string
            // must be a decimal integer, for example "3" becomes tabId=3, or parseInt throws
            // NumberFormatException.
            bundle.putInt("tabId", Integer.parseInt(tabId));
        }

        intent.putExtras(bundle);
        return intent;
    }
}
