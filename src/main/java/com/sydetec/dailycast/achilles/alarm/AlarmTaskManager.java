/*
 * Schedules every task listed in the Task enum as a repeating wake-up alarm that starts
 * AlarmService. Each constant builds a fresh AlarmTask whose trigger time and interval set the
 * alarm, and the service intent's action is the constant's name.
 */
package com.sydetec.dailycast.achilles.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 定时任务
 */
public class AlarmTaskManager {

    public enum Task {
        CHECK_UPGRADE {
            @Override
            public AlarmTask newTask() {
                return new CheckUpgradeAlarmTask();
            }
        };

        public abstract AlarmTask newTask();
    }

    public static void scheduleAll(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (Task t : Task.values()) {
            AlarmTask task = t.newTask();
            // All tasks share request code 0, so their PendingIntents differ only by action; with
            // FLAG_UPDATE_CURRENT and the equal intent, calling scheduleAll again replaces each
            // alarm rather than adding a second one.
            PendingIntent pi = PendingIntent.getService(
                    context, 0, buildIntent(context, t.name()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP, task.getTriggerTime(),
                    task.getIntervalMillis(), pi);
        }
    }

    private static Intent buildIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
