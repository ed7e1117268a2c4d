/*
 * Keeps the device's push token registered with the app backend and with GCM topic channels, and
 * records progress in shared preferences so RegistrationIntentService can retry whatever is
 * missing. sendTokenToServer reports the token through DailyCastAPI and sets
 * "sent_notification_token_to_server" from the response callbacks. subscribeTopics subscribes the
 * token again to each topic in TOPICS and sets "topic_subscribed". subscribeVersionTopic leaves
 * the topic of an older app version and stores the current version code. Each method returns at
 * once when given an empty token.
 */
package com.sydetec.dailycast.achilles.gcm;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GcmPubSub;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.util.LogUtils;

import java.io.IOException;
import java.util.TimeZone;

public class GcmTopicRegistrar {


    /**
     * Topic names are fixed when the class loads: one per app version code and one per whole-hour
     * UTC offset. Integer division truncates toward zero, so UTC+5:30 (19800000 ms) gives "_tz_5"
     * and UTC-3:30 gives "_tz_-3". A later time-zone or daylight-saving change is not reflected
     * until the process restarts.
     */
    public static final String[] PROD_TOPICS = {
            "/topics/plus",
            "/topics/d_android",
            "/topics/d_android_" + SystemUtils.getVersionCode(DailyCastApplication.getAppContext()),
            "/topics/d_android_tz_"
                    + String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 3600)
    };

    public static final String[] SANDBOX_TOPICS = {
            "/topics/sandbox_plus",
            "/topics/sandbox_d_android",
            "/topics/sandbox_d_android_" + SystemUtils.getVersionCode(DailyCastApplication.getAppContext()),
            "/topics/sandbox_d_android_tz_"
                    + String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 3600)
    };

    /**
     * subscribeTopics iterates this array, which refers to the production list.
     */
    public static final String[] TOPICS = PROD_TOPICS;

    public static void registerStoredToken() {
        // An unset token reads as empty and is ignored by sendTokenToServer.
        sendTokenToServer(DailyCastApplication.getPreferences().getString("gcm_token", ""));
    }

    public static void sendTokenToServer(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Log.d(RegistrationIntentService.TAG, "sendRegistrationToServer: ");
        // The request is asynchronous, and the sent flag is written only from its callbacks: true
        // on success, false on error. A failed send is therefore retried on the next
        // RegistrationIntentService run.
        DailyCastAPI.updateNotificationToken("notification", token, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DailyCastApplication.getPreferences().edit().putBoolean("sent_notification_token_to_server", true).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DailyCastApplication.getPreferences().edit().putBoolean("sent_notification_token_to_server", false).apply();
            }
        });
    }

    public static void subscribeTopics(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Re-subscribe to topic channels
        GcmPubSub pubSub = GcmPubSub.getInstance(DailyCastApplication.getAppContext());

        // Each topic is unsubscribed first, with failure ignored, then subscribed again.
        // topic_subscribed ends up true only if every topic in the list was subscribed.
        boolean allSubscribed = true;
        for (String topic : TOPICS) {
            LogUtils.logInfo(RegistrationIntentService.TAG, "subscribeTopics: " + topic);
            try {
                // Unsubscribe errors are only logged, so a topic that is not currently subscribed
                // does not stop the subscribe below.
                pubSub.unsubscribe(token, topic);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                pubSub.subscribe(token, topic, null);
                // Writing allSubscribed after each success, rather than true, keeps an earlier
                // failure in force for later topics.
                DailyCastApplication.getPreferences().edit().putBoolean("topic_subscribed", allSubscribed).apply();
            } catch (IOException e) {
                e.printStackTrace();
                allSubscribed = false;
                DailyCastApplication.getPreferences().edit().putBoolean("topic_subscribed", false).apply();
            }
        }
    }


    public static void subscribeVersionTopic(String token, String lastTopic) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Leave the topic of the previously stored version and remember the current one
        GcmPubSub pubSub = GcmPubSub.getInstance(DailyCastApplication.getAppContext());

        try {
            // The old version topic is left only here; the current version's topic is joined by
            // subscribeTopics through TOPICS.
            pubSub.unsubscribe(token, "/topics/d_android_" + lastTopic);
            // The version code is stored only if the unsubscribe succeeds. A failure keeps the old
            // value, so the version check in RegistrationIntentService triggers again on its next
            // run.
            DailyCastApplication.getPreferences().edit().putString("current_version_code", String.valueOf(SystemUtils.getVersionCode(DailyCastApplication.getAppContext()))).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
