/*
 * Uses reflection to replace the Tracker inside every GoogleAnalyticsTracker in Statistics' static
 * trackers list with one that records each params map it is sent. The test then fires a video
 * event and checks the parameters of the resulting hit. Hits are sent from the tracker's own
 * thread, so awaitHit polls for the one with the wanted category and action. Both helpers are
 * public static so other tests can record and await hits the same way.
 */
package com.sydetec.dailycast.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void aTrackedVideoEventCarriesTheVideosMetrics() throws Exception {
        List<Map<String, String>> hits = recordGoogleAnalyticsHits();
        Video video = new Video();
        video.id = "v1";
        video.title = "Night train";
        video.resource = new Resource();
        video.resource.id = "yt1";
        video.resource.name = "youtube";
        Tag a = new Tag();
        a.name = "travel";
        Tag b = new Tag();
        b.name = "rail";
        video.tags = Arrays.asList(a, b);

        // The label goes to &el; custom dimensions 1, 2, 3 and 6 carry the video id, resource id,
        // resource name and title. Dimension 16 puts '&' after each tag name, so travel and rail
        // give "travel&rail&".
        Statistics.trackVideoEvent("video", "play", "feed", video);

        Map<String, String> hit = awaitHit(hits, "video", "play");
        assertEquals("feed", hit.get("&el"));
        assertEquals("v1", hit.get("&cd1"));
        assertEquals("yt1", hit.get("&cd2"));
        assertEquals("youtube", hit.get("&cd3"));
        assertEquals("Night train", hit.get("&cd6"));
        assertEquals("travel&rail&", hit.get("&cd16"));
    }

    /** Puts a recording Tracker in the Google Analytics tracker Statistics holds; returns its hits. */
    public static List<Map<String, String>> recordGoogleAnalyticsHits() throws Exception {
        // send runs on the tracker's thread while awaitHit iterates on the test thread; a
        // copy-on-write list lets that iteration run without ConcurrentModificationException.
        final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
        Field trackers = Statistics.class.getDeclaredField("trackers");
        trackers.setAccessible(true);
        Field tracker = GoogleAnalyticsTracker.class.getDeclaredField("tracker");
        tracker.setAccessible(true);
        // trackers is static, hence the null receiver. Trackers of other types are left in place.
        for (Object each : (List<?>) trackers.get(null)) {
            if (each instanceof GoogleAnalyticsTracker) {
                tracker.set(each, new Tracker() {
                    @Override
                    public void send(Map<String, String> params) {
                        hits.add(params);
                    }
                });
            }
        }
        return hits;
    }

    /** Waits for the event hit of the category and action (the tracker runs on its own thread). */
    public static Map<String, String> awaitHit(List<Map<String, String>> hits, String category, String action)
            throws InterruptedException {
        // Each round scans every hit received so far before checking the 10-second deadline, so a
        // hit that arrived just before the deadline is still found. Among matches, the first
        // received is returned.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            for (Map<String, String> hit : hits) {
                if (category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))) {
                    return hit;
                }
            }
            assertTrue("no " + category + "/" + action + " hit", System.currentTimeMillis() < deadline);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
