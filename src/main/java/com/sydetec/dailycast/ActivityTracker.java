package com.sydetec.dailycast;

import android.app.Activity;

import com.sydetec.dailycast.achilles.util.LogUtils;

/**
 * Told by BaseActivity when one of the app's activities is destroyed; it logs the event.
 */
public class ActivityTracker {

    public void onActivityDestroyed(Activity activity) {
        LogUtils.logInfo("ActivityTracker", "destroyed " + activity.getClass().getSimpleName());
    }
}
