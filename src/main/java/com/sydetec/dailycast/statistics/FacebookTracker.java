/*
 * Forwards tracker calls to a Facebook app-events logger and attaches a set of common parameters
 * to every page and event log. updateCommonParams merges reflected metrics fields into a
 * concurrent map that persists across calls, so a value stays until a later non-empty value with
 * the same key replaces it. trackPageStart and both event methods copy that map into each Bundle.
 * onResume and onPause activate and deactivate the app with the SDK.
 */
package com.sydetec.dailycast.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statistics.model.IMetrics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FacebookTracker implements MetricsTracker {
    private AppEventsLogger logger;

    // common params
    private Map<String, String> commonParams = new ConcurrentHashMap<>();

    public FacebookTracker() {
        logger = AppEventsLogger.newLogger(DailyCastApplication.getAppContext());
    }

    @Override
    public void updateCommonParams(List<IMetrics> metricsList) {
        commonParams.putAll(Statistics.toMap(metricsList));
    }

    @Override
    public void trackPageStart(String pageName) {
        Bundle params = new Bundle();
        params.putString("page_name", pageName);
        // Common params are copied after page_name, so a common key with that name would replace
        // it.
        for(Map.Entry<String, String> entry : commonParams.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        logger.logEvent("page_start", params);
    }

    @Override
    public void onResume(Context context) {
        AppEventsLogger.activateApp(context);
    }

    @Override
    public void onPause(Context context) {
        AppEventsLogger.deactivateApp(context);
    }

    @Override
    public void trackEvent(Context context, String category, String action, String label, List<IMetrics> metrics) {
        // For example, category "video" and action "play" give "video_play"; a null part is
        // concatenated as the text "null".
        String eventName = category + "_" + action;

        Bundle params = Statistics.toBundle(metrics);
        // Common params are written after the per-event metrics, so on a shared key the common
        // value wins; the label is written last.
        for(Map.Entry<String, String> entry : commonParams.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
        }
        logger.logEvent(eventName, params);
    }

    @Override
    public void trackTimedEvent(Context context, String category, String action, String label, long durationMillis, List<IMetrics> metrics) {
        String eventName = category + "_" + action;

        Bundle params = Statistics.toBundle(metrics);
        for(Map.Entry<String, String> entry : commonParams.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
        }
        try {
            // The duration goes in as the event's numeric value, widened from long to double; any
            // exception from the SDK is printed and the event is dropped.
            logger.logEvent(eventName, durationMillis, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
