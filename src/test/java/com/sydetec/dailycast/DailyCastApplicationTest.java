/*
 * Checks the start-up of the application class named in the manifest by reading what it left
 * behind: a stored version code, a scheduled alarm, an API client and a started service. Work on
 * AsyncHandlerThread and the delayed main-looper step are awaited before their results are
 * checked.
 */
package com.sydetec.dailycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sydetec.dailycast.achilles.alarm.AlarmService;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.gcm.RegistrationIntentService;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DailyCastApplicationTest {

    @Test
    public void theApplicationFromTheManifestRunsEveryStartStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DailyCastApplication);
        // AppUpgrader recorded the installed version.
        assertEquals(180, AppPrefs.getAppVersionCode(-1));
        // AppInitializer scheduled the upgrade check on AlarmService.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is read back through its shadow to get the intent it would
        // deliver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), alarmIntent.getComponent().getClassName());
        assertEquals("CHECK_UPGRADE", alarmIntent.getAction());

        // The third-party init on AsyncHandlerThread ends with the API client.
        awaitAsyncHandlerThread();
        assertNotNull(DailyCastApplication.getApiClient());

        // One second after start GCM registration is started and TaskExecutor runs its queue.
        CountDownLatch ran = new CountDownLatch(1);
        // The task is handed over before the looper is advanced, so the later await shows that
        // TaskExecutor ran it.
        TaskExecutor.getInstance().execute(ran::countDown);
        // Runs what the main looper holds for the next second, which includes the step posted one
        // second after start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Lets any work that the one-second step handed to AsyncHandlerThread finish before the
        // started service is checked.
        awaitAsyncHandlerThread();
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /**
     * Posts a countdown to AsyncHandlerThread and waits up to five seconds for it to run, failing
     * the test otherwise. It is used to let work posted earlier finish.
     */
    private static void awaitAsyncHandlerThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncHandlerThread.getInstance().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
