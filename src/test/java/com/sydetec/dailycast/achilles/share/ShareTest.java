/*
 * Robolectric tests that press buttons on ShareDialog2, or the share item of ExploreActivity's
 * drawer, and then read the intent the activity started from
 * shadowOf(activity).getNextStartedActivity(). Share logging is checked by counting the bodies
 * that apiserver.ApiServer.operations() has collected. The Twitter and logging paths finish
 * asynchronously, so their tests poll: each round idles the main looper, sleeps 10 ms and checks
 * again. The video() helper gives each test a Video whose thumbnail lives on the same server as
 * the API.
 */
package com.sydetec.dailycast.achilles.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Thumbnail;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.view.ShareDialog2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a video from the share sheet: "More" goes through the system chooser, Twitter through
 * the tweet composer once the thumbnail is saved. The app is shared from the home drawer, and each
 * share is logged on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // This runs once before any test in the class, so the dialogs have a server both to log
        // shares to and to serve the thumbnail from.
        TestSupport.startApiServer();
    }

    @Test
    public void moreStartsChooserWithTheShareLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = video();

        // The chooser is read straight after the click without idling the looper, so this path
        // must start its activity synchronously.
        new ShareDialog2(activity, video).findViewById(R.id.share_more_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser only wraps the ACTION_SEND intent, which travels in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The check uses contains, so the text may carry more than the share URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(DailyCastAPI.getVideoShareUrl(video.id)));
    }

    @Test
    public void twitterOpensComposerWithTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = video();

        new ShareDialog2(activity, video).findViewById(R.id.share_twitter_button).performClick();

        Intent tweet = null;
        // This waits up to 1000 rounds, about 10 s of sleeping, for the composer intent; if none
        // arrives, tweet stays null and assertNotNull fails.
        for (int i = 0; tweet == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            tweet = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(tweet);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The check uses startsWith, so anything appended after the video's share URL in the url
        // parameter is allowed.
        assertTrue(tweet.getData().getQueryParameter("url").startsWith(DailyCastAPI.getVideoShareUrl(video.id)));
    }

    @Test
    public void sharingTheAppFromTheDrawerOffersTheAppsLink() {
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        ((NavigationView) explore.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);

        // The four labels are compared as an ordered list, so a change in button order fails the
        // test as well.
        assertEquals(java.util.Arrays.asList("Facebook", "Messenger", "Twitter", "More"),
                TestSupport.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_more_button).performClick();

        Intent chooser = shadowOf(explore).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing the app carries the store URI string resource rather than a video link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(explore.getString(R.string.uri_of_google_play)));
    }

    @Test
    public void eachShareIsLoggedOnTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Topic topic = new Topic();
        topic.id = "t-logged";
        topic.title = "A topic";
        Video video = video();
        video.id = "v-logged";

        new ShareDialog2(activity, video).findViewById(R.id.share_more_button).performClick();
        // This dialog is built without a video and given a topic afterwards, so the two clicks log
        // one SHARE_VIDEO and one SHARE_TOPIC operation.
        ShareDialog2 topicDialog = new ShareDialog2(activity);
        topicDialog.setTopic(topic);
        topicDialog.findViewById(R.id.share_more_button).performClick();

        // The loop stops once the two counts add up to 2. The extra 200 ms of sleep lets a late
        // duplicate arrive, and it would then push one count to 2 and fail the equality checks.
        for (int i = 0; shares("SHARE_TOPIC", "t-logged") + shares("SHARE_VIDEO", "v-logged") < 2 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(200);
        assertEquals(1, shares("SHARE_VIDEO", "v-logged"));
        assertEquals(1, shares("SHARE_TOPIC", "t-logged"));
    }

    /**
     * Counts logged operations of the type whose typeId equals the id as a JSON string. A numeric
     * or absent typeId never matches, because JsonPrimitive.equals returns false for both.
     */
    private static int shares(String type, String id) {
        int count = 0;
        for (JsonObject operation : apiserver.ApiServer.operations()) {
            if (type.equals(operation.get("type").getAsString())
                    && new JsonPrimitive(id).equals(operation.get("typeId"))) {
                count++;
            }
        }
        return count;
    }

    private static Video video() {
        Video video = new Video();
        video.id = "v1";
        video.title = "A video";
        video.thumbnail = new Thumbnail();
        video.thumbnail.standard = new Image();
        Uri api = Uri.parse(DailyCastAPI.getApiBaseUrl());
        video.thumbnail.standard.url = api.getScheme() + "://" + api.getAuthority() + "/images/grass.png";
        return video;
    }
}
