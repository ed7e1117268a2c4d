/*
 * Contract each analytics backend implements so Statistics can fan one call out to all of them:
 * merge persistent common parameters, log page starts, app resume and pause, and plain or timed
 * events with per-event metrics.
 */
package com.sydetec.dailycast.statistics;

import android.content.Context;

import com.sydetec.dailycast.statistics.model.IMetrics;

import java.util.List;

public interface MetricsTracker {
    void updateCommonParams(List<IMetrics> metricsList);

    void trackPageStart(String pageName);

    void onResume(Context context);

    void onPause(Context context);

    void trackEvent(Context context, String category, String action, String label, List<IMetrics> metricsList);

    void trackTimedEvent(Context context, String category, String action, String label, long durationMillis, List<IMetrics> metricsList);
}
