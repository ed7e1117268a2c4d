/*
 * Follows a push message from arrival to the home screen. The message handler posts a
 * notification, and the notification's tap intent is replayed through NotificationService. The
 * activity it starts must carry the notification as an extra and, once set up, send a click hit to
 * analytics. The API server is started once for the class, before any test runs.
 */
package com.sydetec.dailycast.achilles.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.gcm.GcmMessageHandler;
import com.sydetec.dailycast.statistics.StatisticsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void aClickOpensHomeWithTheNotificationAndIsTracked() throws Exception {
        // Hits are recorded from here on, so the click sent after the activity opens can be found
        // among them.
        List<Map<String, String>> hits = StatisticsTest.recordGoogleAnalyticsHits();
        Bundle data = new Bundle();
        // The notification arrives as a JSON string under su_notification, and its title is the
        // value checked at the end.
        data.putString("su_notification", "{\"title\":\"New picks\",\"body\":\"Five videos\"}");
        Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("sender", data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one just built from the message, and its content
        // intent is what a tap would fire.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);

        // Calling onHandleIntent directly with the pending intent's saved intent plays the tap
        // without the system sending it.
        Robolectric.setupService(NotificationService.class)
                .onHandleIntent(shadowOf(shown.contentIntent).getSavedIntent());

        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("dailycast://home", home.getDataString());
        // The extra is the app's own Notification model, not the platform class imported above,
        // hence the full name.
        assertEquals("New picks", ((com.sydetec.dailycast.achilles.http.model.Notification)
                home.getSerializableExtra("notification")).title);
        Robolectric.buildActivity(ExploreActivity.class, home).setup();
        // Half a second of main-looper time lets work posted during the activity's setup run
        // before the hit is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The event label of the click hit is the notification's title.
        assertEquals("New picks", StatisticsTest.awaitHit(hits, "notification", "click").get("&el"));
    }
}
