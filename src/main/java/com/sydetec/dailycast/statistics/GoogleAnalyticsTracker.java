/*
 * Sends screen views, events and timings to Google Analytics, mapping metrics fields onto numbered
 * custom dimensions chosen by each field's Column index. updateCommonParams merges dimensions into
 * a concurrent map that lives as long as the tracker. Every hit starts with those common
 * dimensions before any per-hit ones. The tracker is built once in the constructor from an XML
 * configuration resource. Lifecycle calls do nothing here, so screen views, events and timings are
 * the only output.
 */
package com.sydetec.dailycast.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statistics.model.IMetrics;
import com.sydetec.dailycast.statistics.model.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleAnalyticsTracker implements MetricsTracker {
    private Tracker tracker;

    // common params
    private ConcurrentHashMap<Integer, String> dimensions = new ConcurrentHashMap<>();

    public GoogleAnalyticsTracker() {
        tracker = GoogleAnalytics.getInstance(DailyCastApplication.getAppContext()).newTracker(R.xml.ga_tracker);
        tracker.c(true);
    }

    @Override
    public void updateCommonParams(List<IMetrics> metricsList) {
        dimensions.putAll(toDimensionMap(metricsList));
    }

    @Override
    public void trackPageStart(String pageName) {
        try {
            // The screen name is set on the tracker itself, so it also stays attached to later
            // event and timing hits sent through this tracker until the next page start.
            tracker.setScreenName(pageName);
            // add common dimensions
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            for (Map.Entry<Integer, String> entry : dimensions.entrySet()) {
                builder.setCustomDimension(entry.getKey(), entry.getValue());
            }
            tracker.send(builder.build());

        } catch (Exception ex) {
            // Any exception while building or sending the screen view is printed and the hit is
            // skipped, so page tracking does not throw to the caller.
            ex.printStackTrace();
        }
    }

    /**
     * No-op: this tracker has no session activation step, so lifecycle calls from Statistics
     * change nothing here.
     */
    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void trackEvent(Context context, String category, String action, String label, List<IMetrics> metrics) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action);
        if(!TextUtils.isEmpty(label)) {
            eventBuilder.setLabel(label);
        }
        // add common dimensions
        for (Map.Entry<Integer, String> entry : dimensions.entrySet()) {
            eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
        }
        // add current event custom dimensions
        Map<Integer, String> currentMap = toDimensionMap(metrics);
        for (Map.Entry<Integer, String> entry : currentMap.entrySet()) {
            eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
        }
        tracker.send(eventBuilder.build());
    }

    @Override
    public void trackTimedEvent(Context context, String category, String action, String label, long durationInMilliseconds, List<IMetrics> metrics) {
        // Timing hits take category as the timing category and action as the variable name, with
        // the duration in milliseconds as the value.
        HitBuilders.TimingBuilder eventBuilder = new HitBuilders.TimingBuilder(category, action, durationInMilliseconds);
        if(!TextUtils.isEmpty(label)) {
            eventBuilder.setLabel(label);
        }
        // add common dimensions
        for (Map.Entry<Integer, String> entry : dimensions.entrySet()) {
            eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
        }
        // add current event custom dimensions
        Map<Integer, String> currentMap = toDimensionMap(metrics);
        for (Map.Entry<Integer, String> entry : currentMap.entrySet()) {
            eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
        }
        tracker.send(eventBuilder.build());
    }

    /**
     * Only public instance fields carrying Column become dimensions, keyed by column.index();
     * fields without the annotation are ignored here even though the Facebook path sends them.
     * Values must be Strings because of the cast. Null or empty ones are left out, and if two
     * metrics objects use the same index, the later one in the list wins.
     */
    private Map<Integer, String> toDimensionMap(List<IMetrics> metricsList) {
        final Map<Integer, String> map = new HashMap<>();
        if(metricsList == null || metricsList.isEmpty()) {
            return map;
        }

        for (IMetrics metrics: metricsList) {
            final List<Field> fields = new ArrayList(Arrays.asList(metrics.getClass().getFields()));
            for (Field field : fields) {
                if(Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                if(!field.isAnnotationPresent(Column.class)) {
                    continue;
                }

                final Column column = field.getAnnotation(Column.class);
                int index = column.index();
                try {
                    if(!TextUtils.isEmpty((String) field.get(metrics))) {
                        map.put(index, (String) field.get(metrics));
                    }
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return map;
    }
}
