/*
 * Sends analytics events to AppsFlyer through its singleton library. It turns metrics objects into
 * an event parameter map by reflection. The video, single-metrics and list entry points all funnel
 * into toParams and then sendEvent, which makes the one library call. trackRevenue skips
 * reflection and sends a fixed revenue parameter. Everything is static and keeps no state, so
 * calls may come in any order.
 */
package com.sydetec.dailycast.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.statistics.model.IMetrics;
import com.sydetec.dailycast.statistics.model.VideoMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerTracker {
    public static void trackVideo(Context context, String eventName, Video video) {
        trackMetrics(context, eventName, VideoMetrics.parse(video, null));
    }

    public static void trackRevenue(Context context, String eventName) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The revenue value is a constant, the same for every event name passed in.
        params.put("af_revenue", 0.3f);
        sendEvent(context, eventName, params);
    }

    public static void trackMetrics(Context context, String eventName, IMetrics metrics) {
        List<IMetrics> metricsList = new ArrayList<>();
        // A null metrics object is dropped here, so the event still goes out with an empty
        // parameter map instead of failing in toParams.
        if(metrics != null) {
            metricsList.add(metrics);
        }
        trackMetricsList(context, eventName, metricsList);
    }

    public static void trackMetricsList(Context context, String eventName, List<IMetrics> metricsList) {
        Map<String, Object> params = toParams(metricsList);
        sendEvent(context, eventName, params);
    }

    public static void sendEvent(Context context, String eventName, Map<String, Object> params) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, params);
    }

    public static Map<String, Object> toParams(List<IMetrics> metricsList) {
        final Map<String, Object> map = new HashMap<>();
        if(metricsList == null || metricsList.isEmpty()) {
            return map;
        }

        for (IMetrics metrics: metricsList) {
            // getFields returns only public fields, inherited ones included, so private fields
            // never become parameters; each value is cast to String, so every public instance
            // field of a metrics class must be a String.
            final List<Field> fields = new ArrayList(Arrays.asList(metrics.getClass().getFields()));
            for (Field field : fields) {
                if(Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                try {
                    String value = (String) field.get(metrics);
                    // Null and empty values are skipped, and when two metrics objects share a
                    // field name the later one in the list overwrites the earlier key.
                    if(!TextUtils.isEmpty(value)) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return map;
    }
}
