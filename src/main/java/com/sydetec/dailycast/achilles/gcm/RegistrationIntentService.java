/*
 * Brings push registration up to date on the IntentService worker thread. It first repairs steps
 * left undone, using stored state: topic subscription, sending the stored token and switching the
 * version topic. It then returns unless the token was refreshed or has not been reported yet;
 * otherwise it fetches a token from InstanceID, stores it, sends it and subscribes it to topics. A
 * failure marks the token unsent and records a statistics event, so the next run tries again.
 */
package com.sydetec.dailycast.achilles.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.statistics.Statistics;

public class RegistrationIntentService extends IntentService {

    public static final String TAG = RegistrationIntentService.class.getSimpleName();


    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        // The "refresh_token" extra is set on token refresh; a null intent or missing extras
        // counts as no refresh.
        boolean isRefreshToken = intent != null && intent.getExtras() != null &&
                intent.getExtras().getBoolean("refresh_token");

        LogUtils.logInfo(TAG, "onHandleIntent: " + isRefreshToken);
        LogUtils.logInfo(TAG, "onHandleIntent: " + sharedPreferences.getBoolean("sent_notification_token_to_server", false));


        // These repair steps use the stored token. Until one is stored it reads as empty, and the
        // registrar methods return without doing anything.
        if (!sharedPreferences.getBoolean("topic_subscribed", false)) {
            GcmTopicRegistrar.subscribeTopics(sharedPreferences.getString("gcm_token", ""));
        }

        if (!sharedPreferences.getBoolean("sent_notification_token_to_server", false)) {
            GcmTopicRegistrar.sendTokenToServer(sharedPreferences.getString("gcm_token", ""));
        }


        // A stored version code that differs from the installed one, including none stored at all,
        // triggers leaving the old version's topic.
        if (!TextUtils.equals(sharedPreferences.getString("current_version_code", ""), String.valueOf(SystemUtils.getVersionCode(this)))) {
            GcmTopicRegistrar.subscribeVersionTopic(sharedPreferences.getString("gcm_token", ""), sharedPreferences.getString("current_version_code", ""));
        }

        // The sent flag is read again here, after the repair steps above have run.
        if (!isRefreshToken && sharedPreferences.getBoolean("sent_notification_token_to_server", false)) {
            return;
        }

        try {
            // The sender id comes from a string resource and the scope is "GCM". getToken blocks
            // on the network, which this worker thread allows.
            String token = InstanceID.getInstance(this).getToken(getResources().getString(R.string.google_gcm_sender_id),
                    "GCM");

            LogUtils.logInfo(TAG, "onHandleIntent: token received");

            // store and send token.
            sharedPreferences.edit().putString("gcm_token", token).apply();
            GcmTopicRegistrar.sendTokenToServer(token);
            GcmTopicRegistrar.subscribeTopics(token);
        } catch (SecurityException e) {
            // A SecurityException is counted under its own event label, separate from other
            // failures.
            e.printStackTrace();
            sharedPreferences.edit().putBoolean("sent_notification_token_to_server", false).apply();

            Statistics.trackSimpleEvent("exception", "gcm", "security");
        } catch (Exception e) {

            e.printStackTrace();
            sharedPreferences.edit().putBoolean("sent_notification_token_to_server", false).apply();

            Statistics.trackSimpleEvent("exception", "gcm", "exception");
        }
    }
}
