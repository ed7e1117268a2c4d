/*
 * Receives the wrapper intents built by NotificationBuilder. It records a statistics event for
 * deletes, then fires the original PendingIntent carried in the extras. The intents are handled
 * one at a time on IntentService's worker thread.
 */
package com.sydetec.dailycast.achilles.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sydetec.dailycast.statistics.Statistics;

public class NotificationService extends IntentService {
    private static final String TAG = NotificationService.class.getSimpleName();

    public NotificationService() {
        super("notification_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Counted before the package check, so any intent with the DELETE action is tracked,
        // whatever its package.
        if (TextUtils.equals(action, NotificationBuilder.Action.DELETE.actionName)) {
            Statistics.trackSimpleEvent("notification", "notification_delete", null);
        }
        String packageName = intent.getPackage();
        // The original intent is forwarded only when the intent names this app's package and
        // carries one of the three known actions.
        if (getPackageName().equals(packageName)) {
            if (NotificationBuilder.Action.parse(action) != null) {
                PendingIntent originIntent = intent.getParcelableExtra("origin_pending_intent");
                if (originIntent != null) {
                    try {
                        originIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                        Log.w(TAG, "pending intent has been canceled");
                    }
                }
            }
        }
    }
}
