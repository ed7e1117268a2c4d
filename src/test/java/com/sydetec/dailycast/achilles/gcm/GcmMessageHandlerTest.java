/*
 * Checks how GcmMessageHandler turns a JSON payload under su_notification into a posted
 * notification, reading the result from the shadow NotificationManager. Most tests call
 * onMessageReceived directly on a Robolectric service. One test instead sends the real receive
 * broadcast to check that it is routed to the handler. A click is inspected by unwrapping two
 * levels of PendingIntent. The daily-notification preference is removed after each test, so the
 * off switch in one test does not silence the others.
 */
package com.sydetec.dailycast.achilles.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.sydetec.dailycast.DailyCastApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmMessageHandlerTest {

    /**
     * The key is removed rather than set to true. The other tests post with it absent, so its
     * absent default must allow notifications.
     */
    @After
    public void restoreTheSetting() {
        DailyCastApplication.getPreferences().edit().remove("setting_key_daily_notification").commit();
    }

    @Test
    public void aPushWithoutImageIsASimpleNotificationThatOpensHomeWithIt() {
        push("{\"title\":\"New picks\",\"body\":\"Five videos for today\"}");

        Notification shown = onlyNotification();
        assertEquals("Five videos for today", shadowOf(shown).getContentText());
        Intent home = clickIntent(shown);
        assertEquals("dailycast://home", home.getDataString());
        assertEquals("New picks", ((com.sydetec.dailycast.achilles.http.model.Notification)
                home.getSerializableExtra("notification")).title);
    }

    @Test
    public void aPushWithImageIsARichNotificationThatOpensHomeWithIt() {
        push("{\"title\":\"New picks\",\"body\":\"Five videos\",\"image\":{\"url\":\"http://127.0.0.1:9/cover.jpg\"}}");

        Notification shown = onlyNotification();
        // Only bigContentView is checked, not the picture, so the assertion holds whether or not
        // the image at the URL loads.
        assertNotNull(shown.bigContentView);
        assertTrue(clickIntent(shown).getBooleanExtra("from_notification", false));
    }

    @Test
    public void aPushBroadcastWithThePackageCategoryReachesTheHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receive action, with the app's package as its category, is what the manifest's
        // receiver must match. from and su_notification are extras the handler reads.
        Intent broadcast = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("from", "sender")
                .putExtra("su_notification", "{\"title\":\"New picks\",\"body\":\"Five videos for today\"}");
        app.sendBroadcast(broadcast);
        // Idling the main looper lets the receiver run and forward the intent.
        shadowOf(Looper.getMainLooper()).idle();

        // the host starts the service the forwarded intent resolves to
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records a started service. So the test checks what the intent resolves
        // to and then runs GcmMessageHandler by hand with that same intent.
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        assertEquals(GcmMessageHandler.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(GcmMessageHandler.class, started).create().startCommand(0, 1);
        // Polls up to 500 times at 10 ms each, about five seconds, because the notification may
        // appear after startCommand returns.
        for (int i = 0; notifications().isEmpty() && i < 500; i++) {
            Thread.sleep(10);
        }
        assertEquals("Five videos for today", shadowOf(onlyNotification()).getContentText());
    }

    @Test
    public void nothingIsPostedWhenDailyNotificationsAreOff() {
        DailyCastApplication.getPreferences().edit().putBoolean("setting_key_daily_notification", false).commit();

        push("{\"title\":\"New picks\",\"body\":\"Five videos\"}");

        // With the preference false, the payload is dropped and nothing is posted.
        assertTrue(notifications().isEmpty());
    }

    private static void push(String payload) {
        Bundle data = new Bundle();
        data.putString("su_notification", payload);
        // setupService creates the service, and onMessageReceived gets sender as the from value
        // along with the payload bundle.
        Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("sender", data);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification onlyNotification() {
        List<Notification> all = notifications();
        // Fails unless exactly one notification was posted.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The click goes through NotificationService, which sends the intent it wraps. */
    private static Intent clickIntent(Notification notification) {
        // contentIntent targets the wrapping service. The intent to be opened is saved inside the
        // PendingIntent stored under origin_pending_intent.
        Intent serviceIntent = shadowOf(notification.contentIntent).getSavedIntent();
        PendingIntent origin = serviceIntent.getParcelableExtra("origin_pending_intent");
        return shadowOf(origin).getSavedIntent();
    }
}
