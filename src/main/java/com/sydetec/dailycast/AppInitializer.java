/*
 * Starts the third-party SDKs and scheduled alarms once per process, guarded by a static flag
 * under the class lock, and stores the first launch time in shared preferences from a background
 * executor.
 */
package com.sydetec.dailycast;

import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.sydetec.dailycast.achilles.alarm.AlarmTaskManager;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.tapjoy.Tapjoy;

/**
 * Init app services including those providing real service and data-analysis.
 */
public class AppInitializer {

    /**
     * Set only after all three startup calls return, so if one of them throws, the flag stays
     * false and the next call retries every step.
     */
    private static boolean initialized = false;

    public static synchronized void initServices() {
        if (initialized) {
            return;
        } else {
            FacebookSdk.sdkInitialize(DailyCastApplication.getAppContext());
            Tapjoy.connect(DailyCastApplication.getAppContext(),
                    "YOUR_TAPJOY_SDK_KEY");
            AlarmTaskManager.scheduleAll(DailyCastApplication.getAppContext());
            initialized = true;
        }
    }

    public static synchronized void recordFirstLaunch() {
        // The preference check and write run later on the TaskExecutor, so this returns before the
        // time is stored; the synchronized lock covers only handing off the task.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                SharedPreferences prefs = DailyCastApplication.getPreferences();
                // An existing value is never replaced, so later calls keep the time stored by the
                // first run that reached this point.
                if (!prefs.contains("first_launch_time")) {
                    prefs.edit()
                            .putLong("first_launch_time", System.currentTimeMillis())
                            .apply();
                }
            }

        });
    }

}
