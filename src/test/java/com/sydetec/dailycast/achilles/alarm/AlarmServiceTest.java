/*
 * Checks that the alarm AlarmTaskManager schedules makes AlarmService fetch an upgrade from the
 * test API server and store the answer in shared preferences. The test takes the intent from the
 * scheduled alarm, runs the service on it, and then polls the preferences.
 */
package com.sydetec.dailycast.achilles.alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void theScheduledAlarmFetchesAndStoresTheUpgrade() throws Exception {
        // Scheduled here too: AppInitializer schedules once per process, not once per test.
        AlarmTaskManager.scheduleAll(RuntimeEnvironment.getApplication());
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        // Robolectric records alarms instead of firing them, so the saved intent of the next
        // alarm's PendingIntent is pulled out to run by hand.
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();

        // The service is created and then handles the intent directly on the test thread.
        Robolectric.setupService(AlarmService.class).onHandleIntent(alarm);

        SharedPreferences prefs = DailyCastApplication.getPreferences();
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s. Idling the main looper lets delivered responses run, and the 10 ms
        // sleep gives the network work time between polls.
        while (prefs.getLong("last_check_upgrade_time", 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(prefs.getString("last_upgrade_result", "").contains("versionCode"));
    }
}
