package com.sydetec.dailycast.achilles.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Thumbnail;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.view.ShareDialog2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a video from the share sheet: "More" goes through the system chooser, Twitter through
 * the tweet composer once the thumbnail is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        apiserver.ApiServer.start(18089);
    }

    @Test
    public void moreStartsChooserWithTheShareLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = video();

        new ShareDialog2(activity, video).findViewById(R.id.share_more_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(DailyCastAPI.getVideoShareUrl(video.id)));
    }

    @Test
    public void twitterOpensComposerWithTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = video();

        new ShareDialog2(activity, video).findViewById(R.id.share_twitter_button).performClick();

        Intent tweet = null;
        for (int i = 0; tweet == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            tweet = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(tweet);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getData().getQueryParameter("url").startsWith(DailyCastAPI.getVideoShareUrl(video.id)));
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
