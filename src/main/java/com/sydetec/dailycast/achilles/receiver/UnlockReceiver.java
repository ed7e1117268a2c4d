/*
 * Reacts to the screen-unlock broadcast and may open a short video over the home screen. The open
 * switch in local preferences and the online config must both be on, and the launcher must be in
 * the foreground. The current time must fall in the morning or afternoon slot, and that slot must
 * not already have been active or shown. On a pass it starts a video fetch, and three seconds
 * later it opens the video if one arrived and the launcher is still in front. The foreground check
 * uses the process list on Lollipop and later, and the running-task list before that.
 */
package com.sydetec.dailycast.achilles.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.cache.OnlineConfig;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用作解锁锁屏时显示短视频插屏
 */
public class UnlockReceiver extends BroadcastReceiver {

    /**
     * Written by the fetch callback and read by the delayed runnable, so it links one unlock's
     * request to its check three seconds later.
     */
    private Video video;

    /**
     * Static, so all receiver instances share it; a Handler built with no looper argument binds to
     * the looper of the thread that loads this class.
     */
    private static Handler handler = new Handler();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (null != intent && Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtils.logInfo("UNLOCK_RECEIVER","unlock");
            // Cleared on every unlock so a video from an earlier unlock is never shown for this
            // one.
            video = null;
            if (!shouldShowUnlockWindow(context)) {
                LogUtils.logInfo("UNLOCK_RECEIVER","noNeedToShow");
                return;
            }

            fetchVideo();

            // If the fetch has not answered within 3000 ms, video is still null and nothing is
            // shown for this unlock.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isHomeForeground(context) && video != null) {
                        IntentRouter.startAlertVideo(context, video);
                    }
                }
            }, 3000);
        }
    }

    private void fetchVideo() {
        LogUtils.logInfo("UNLOCK_RECEIVER","beginFetchVideo");
        DailyCastAPI.getHomeScreenVideos("getVideo", new Response.Listener<ListResponse<Video>>() {
            @Override
            public void onResponse(ListResponse<Video> response) {
                if (response != null && response.items != null && response.items.size() > 0) {
                    LogUtils.logInfo("UNLOCK_RECEIVER","fetchVideoSucceed");
                    video = response.items.get(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logInfo("UNLOCK_RECEIVER","fetchVideoFailed");
            }
        });
    }

    /**
     * Both switches must be on; the online value counts as on only when it is exactly "true", and
     * a missing key defaults to "true".
     */
    private boolean shouldShowUnlockWindow(Context context) {
        boolean nativeSwitchState = AppPrefs.isNativeNotificationOpen();
        boolean cloudSwitchState = OnlineConfig.getConfig("is_notification_window_open", "true")
                .equals("true");
        LogUtils.logInfo("UNLOCK_RECEIVER","nativeSwitchState:" + nativeSwitchState);
        LogUtils.logInfo("UNLOCK_RECEIVER","cloudSwitchState:" + cloudSwitchState);
        if (nativeSwitchState && cloudSwitchState
                && isHomeForeground(context)) {

            LogUtils.logInfo("UNLOCK_RECEIVER","isMorning:" + isMorning());
            LogUtils.logInfo("UNLOCK_RECEIVER","isActiveAtMorning:" + AppPrefs.wasActiveMorning());
            LogUtils.logInfo("UNLOCK_RECEIVER","isShowAtMorning:" + AppPrefs.wasShownMorning());

            LogUtils.logInfo("UNLOCK_RECEIVER","isAfternoon:" + isAfternoon());
            LogUtils.logInfo("UNLOCK_RECEIVER","isActiveAtAfternoon:" + AppPrefs.wasActiveAfternoon());
            LogUtils.logInfo("UNLOCK_RECEIVER","isShowAtAfternoon:" + AppPrefs.wasShownAfternoon());

            // Outside both slots, for example at 21:15 or 08:40, no branch matches and the method
            // falls through to false.
            if (isMorning()) {
                return !(AppPrefs.wasActiveMorning() || AppPrefs.wasShownMorning());
            } else if (isAfternoon()) {
                return !(AppPrefs.wasActiveAfternoon() || AppPrefs.wasShownAfternoon());
            }
        }
        return false;
    }

    /**
     * getHours is local time, and hours 9 through 12 are inclusive, so 12:59 still counts as
     * morning.
     */
    private boolean isMorning() {
        Date now = new Date(System.currentTimeMillis());
        return now.getHours() >= 9 && now.getHours() <= 12;
    }

    /**
     * Hours 13 through 20 inclusive, covering 13:00 to 20:59 and leaving no gap after the morning
     * slot.
     */
    private boolean isAfternoon() {
        Date now = new Date(System.currentTimeMillis());
        return now.getHours() >= 13 && now.getHours() <= 20;
    }

    private boolean isHomeForeground(Context context) {
        boolean isForeground = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                isForeground = isHomeProcessRunning(context);
            } catch (Exception e) {
                isForeground = false;
            }
        } else {
            isForeground = isHomeTaskForeground(context);
        }
        return isForeground;
    }

    private boolean isHomeProcessRunning(Context context) {
        boolean isAppForeground = false;
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningForegroundApps(context);
        // Home package names are queried again for every foreground process; a match is a
        // substring test. A launcher package "a.b.launcher" therefore matches a process whose
        // package is "a.b".
        for (AndroidAppProcess process : processes) {
            List<String> packageNames = getHomePackageNames(context);
            for (String packageName : packageNames) {
                if (packageName.contains(process.getPackageName())) {
                    isAppForeground = true;
                    break;
                }
            }
        }
        return isAppForeground;
    }

    public boolean isHomeTaskForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes only the top task, and its top activity's package is tested against the launcher
        // list with the same substring rule.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
        List<String> packageNames = getHomePackageNames(context);
        for (String packageName : packageNames) {
            if (packageName.contains(foregroundTaskPackageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lists the package of every activity that answers the home intent with a default category, so
     * several installed launchers all count.
     */
    private List<String> getHomePackageNames(Context context) {
        List<String> names = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolves = pm.queryIntentActivities(main, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolves) {
            names.add(info.activityInfo.packageName);
        }
        return names;
    }

}
