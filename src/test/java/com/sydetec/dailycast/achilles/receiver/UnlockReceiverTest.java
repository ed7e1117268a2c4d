/*
 * Checks that an unlock while the launcher is in front starts the alert video activity during the
 * day and starts nothing at night. Before each test the time zone is pinned to UTC, and a default
 * home activity is registered whose package ShadowAndroidProcesses also reports as the foreground
 * app. Each test then sets the clock and calls unlock, which waits for the home-screen request to
 * finish before running out the receiver's delay, so the started intent can be checked right
 * after.
 */
package com.sydetec.dailycast.achilles.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.achilles.activity.AlertVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The alert video after an unlock: the launcher is in front (ShadowAndroidProcesses) and the clock
 * is set (Robolectric's SystemClock, which System.currentTimeMillis follows) inside or outside the
 * receiver's time windows. The video comes from the replacement API server's /videos/screen/home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidProcesses.class, ShadowDrawableInflater.class},
        instrumentedPackages = "com.sydetec.dailycast.achilles.receiver")
public class UnlockReceiverTest {
    /** 2016-07-04 00:00 UTC */
    private static final long DAY = 1467590400000L;
    // Used both as the default home activity's package and as the foreground process name, so the
    // two agree.
    private static final String LAUNCHER = "com.example.launcher";

    // The default zone is saved because TimeZone.setDefault changes it for the whole JVM; it is
    // put back after each test.
    private TimeZone zone;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Before
    public void launcherInFront() {
        zone = TimeZone.getDefault();
        // UTC makes DAY plus a number of hours land at that hour of the local day; DAY plus 10
        // hours is 10:00.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = LAUNCHER + ".Home";
        home.isDefault = true;
        // Registers the launcher as the default answer to a home intent, so resolving the home
        // screen gives this package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ShadowAndroidProcesses.setForeground(LAUNCHER);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void unlockInTheMorningShowsTheServersHomeScreenVideo() throws Exception {
        // 10:00 on the day, a time at which the test expects the alert to start.
        SystemClock.setCurrentTimeMillis(DAY + TimeUnit.HOURS.toMillis(10));
        unlock();

        Intent alert = shadowOf(app).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check holds however
        // the intent names its target.
        assertEquals(AlertVideoActivity.class.getName(),
                app.getPackageManager().resolveActivity(alert, 0).activityInfo.name);
        AlertVideoActivity activity = Robolectric.buildActivity(AlertVideoActivity.class, alert).setup().get();
        // the seed's hottest video
        assertEquals("Night train through the Alps", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void unlockAtNightShowsNothing() throws Exception {
        // 22:00 on the day, a time at which no activity is expected to start.
        SystemClock.setCurrentTimeMillis(DAY + TimeUnit.HOURS.toMillis(22));
        unlock();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Sends the unlock broadcast, lets a home-screen request finish, then runs the receiver's 3 s delay. */
    private void unlock() throws Exception {
        final boolean[] answered = new boolean[1];
        // The listener hears every finished request, so only the home-screen URL sets the flag.
        DailyCastApplication.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (request.getUrl().contains("/videos/screen/home")) {
                    answered[0] = true;
                }
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Each pass runs queued main-looper work, where Volley delivers responses, then sleeps 20
        // ms to let its threads progress.
        long deadline = System.currentTimeMillis() + 3000;
        while (!answered[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Advances the looper clock by 3 s so the receiver's delayed step runs before the caller
        // looks for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }
}
