/*
 * Static entry point for app analytics. Its static initializer builds Facebook and Google
 * Analytics trackers once, and each page, lifecycle and event call is then fanned out to every
 * tracker. All tracker work runs as tasks on one single-thread executor, so calls reach trackers
 * off the caller's thread in the order they were made, and the initial user and state reports are
 * queued before any later event. The typed helpers turn model objects into metrics through the
 * matching parse methods and end in dispatchEvent or dispatchTimedEvent. Page names travel as view
 * tags written by setPageName, and toBundle and toMap flatten metrics by reflection for the
 * trackers.
 */
package com.sydetec.dailycast.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.Event;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.statistics.model.CommentMetrics;
import com.sydetec.dailycast.statistics.model.EventMetrics;
import com.sydetec.dailycast.statistics.model.IMetrics;
import com.sydetec.dailycast.statistics.model.MagazineMetrics;
import com.sydetec.dailycast.statistics.model.StateMetrics;
import com.sydetec.dailycast.statistics.model.TagMetrics;
import com.sydetec.dailycast.statistics.model.TopicMetrics;
import com.sydetec.dailycast.statistics.model.UserMetrics;
import com.sydetec.dailycast.statistics.model.VideoMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Statistics {
    private final static List<MetricsTracker> trackers = new ArrayList<>();
    /**
     * A single worker thread keeps tracker calls serialized, so once setup finishes the trackers
     * and their common-parameter maps are only touched from that thread.
     */
    private static ExecutorService executor  = Executors.newSingleThreadExecutor();

    static {
        // Trackers are added before the two reports below are queued, so those reports reach both
        // trackers.
        trackers.add(new FacebookTracker());
        trackers.add(new GoogleAnalyticsTracker());
        reportUserMetrics();
        reportStateMetrics();
    }

    public static void reportUserMetrics() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserMetrics userMetrics = new UserMetrics();
                userMetrics.lc = SystemUtils.getMetaData(DailyCastApplication.getAppContext(), "com.sydetec.dailycast.LC");
                // Calling this again refreshes the common params by key: guest values overwrite an
                // earlier user's name, uid and isLogin, while an empty lc leaves the earlier value
                // in place.
                User user = AccountManager.getUser();
                if(user != null) {
                    userMetrics.uid = user.id;
                    userMetrics.name = user.name;
                    userMetrics.isLogin = "1";
                } else {
                    userMetrics.name = "guest";
                    userMetrics.uid = "guest";
                    userMetrics.isLogin = "0";
                }

                final List<IMetrics> metricsList = new ArrayList<>();
                metricsList.add(userMetrics);

                for (MetricsTracker tracker : trackers) {
                    tracker.updateCommonParams(metricsList);
                }
            }
        });
    }

    public static void reportStateMetrics() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StateMetrics stateMetrics = new StateMetrics();
                // The network type is read when the task runs, not when reportStateMetrics is
                // called, and it stays in the common params until the next call replaces it.
                stateMetrics.network = NetworkUtils.getActiveNetworkTypeName(DailyCastApplication.getAppContext());

                final List<IMetrics> metricsList = new ArrayList<>();
                metricsList.add(stateMetrics);

                for (MetricsTracker tracker : trackers) {
                    tracker.updateCommonParams(metricsList);
                }
            }
        });
    }

    public static void trackPageStartForView(View view) {
        // A null view or a view without a page-name tag yields null, which trackPageStart then
        // ignores.
        final String pageName = Statistics.getPageNameSafe(view);
        trackPageStart(pageName);
    }

    public static void trackPageStart(final String pageName) {
        // Null or empty names are dropped here, before anything is logged or queued.
        if(TextUtils.isEmpty(pageName)) {
            return;
        }

        Log.d("Statistics", "onPageStart: " + pageName);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (MetricsTracker tracker: trackers) {
                    tracker.trackPageStart(pageName);
                }
            }
        });
    }

    public static void onResume(final Context context) {
        Log.d("Statistics", "onAppResume");
        // The caller's context is captured and passed to each tracker when the task runs; of the
        // two trackers, only the Facebook one acts on it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (MetricsTracker tracker: trackers) {
                    tracker.onResume(context);
                }
            }
        });
    }

    public static void onPause(final Context context) {
        Log.d("Statistics", "onAppPause");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (MetricsTracker tracker: trackers) {
                    tracker.onPause(context);
                }
            }
        });
    }

    public static void trackUserEvent(String category, String action, String label, final User user) {
        trackEvent(category, action, label, UserMetrics.parse(user));
    }

    public static void trackCommentEvent(String category, String action, String label, final Comment comment) {
        trackEvent(category, action, label, CommentMetrics.parse(comment));
    }

    public static void trackMagazineEvent(String category, String action, String label, final Magazine magazine) {
        trackEvent(category, action, label, MagazineMetrics.parse(magazine));
    }

    public static void trackTagEvent(String category, String action, final Tag tag) {
        trackTagEvent(category, action, null, tag);
    }

    public static void trackTagEvent(String category, String action, String label, final Tag tag) {
        trackEvent(category, action, label, TagMetrics.parse(tag));
    }

    public static void trackEventEvent(String category, String action, String label, final Event event) {
        trackEvent(category, action, label, EventMetrics.parse(event));
    }

    public static void trackTopicEvent(String category, String action, String label, final Topic topic) {
        trackEvent(category, action, label, TopicMetrics.parse(topic));
    }

    public static void trackVideoEvent(String category, String action, final Video video, String position) {
        // This overload sends no label; the position goes into the video metrics instead.
        trackEvent(category, action, null, VideoMetrics.parse(video, position));
    }

    public static void trackVideoEvent(String category, String action, String label, final Video video) {
        trackEvent(category, action, label, VideoMetrics.parse(video, null));
    }

    public static void trackVideoEvent(String category, String action, String label, final Video video, String position) {
        trackEvent(category, action, label, VideoMetrics.parse(video, position));
    }

    public static void trackTimedVideoEvent(String category, String action, String label, long durationMillis, final Video video, String position) {
        trackTimedEvent(category, action, label, durationMillis, VideoMetrics.parse(video, position));
    }


    public static void trackEvent(String category, String action, String label) {
        trackSimpleEvent(category, action, label);
    }

    public static void trackSimpleEvent(String category, String action, String label) {
        // An empty list means the trackers attach only their common params.
        dispatchEvent(category, action, label, new ArrayList<IMetrics>());
    }

    public static void trackEvent(String category, String action, String label, final IMetrics metrics) {
        final List<IMetrics> metricsList = new ArrayList<>();
        // A null result from a parse method is dropped, so the event is still sent, carrying only
        // common params.
        if(metrics != null) {
            metricsList.add(metrics);
        }
        dispatchEvent(category, action, label, metricsList);
    }

    public static void dispatchEvent(String category, String action, String label, final List<IMetrics> metricsList) {
        // The same metricsList object is handed to every tracker later, on the worker thread, so
        // callers must not change it after dispatching.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (MetricsTracker tracker: trackers) {
                    // Events use the application context at run time rather than any context from
                    // the caller.
                    tracker.trackEvent(DailyCastApplication.getAppContext(), category, action, label, metricsList);
                }
            }
        });
    }

    public static void trackTimedEvent(String category, String action, String label, long durationMillis) {
        dispatchTimedEvent(category, action, label, durationMillis, new ArrayList<IMetrics>());
    }

    public static void trackTimedEvent(String category, String action, String label, long durationMillis, final IMetrics metrics) {
        final List<IMetrics> metricsList = new ArrayList<>();
        if(metrics != null) {
            metricsList.add(metrics);
        }
        dispatchTimedEvent(category, action, label, durationMillis, metricsList);
    }

    public static void dispatchTimedEvent(String category, String action, String label, long durationMillis, final List<IMetrics> metricsList) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (MetricsTracker tracker: trackers) {
                    // The duration goes unchanged to each tracker, which decides how to record it.
                    tracker.trackTimedEvent(DailyCastApplication.getAppContext(), category, action, label, durationMillis, metricsList);
                }
            }
        });
    }

    public static void setPageName(View view, String pageName) {
        // The page name is stored under a resource-id tag key, so it does not clash with the
        // view's plain tag.
        view.setTag(R.id.statistics_page_name, pageName);
    }

    public static String getPageName(View view) {
        // The cast relies on only setPageName writing this key; an unset tag returns null.
        return (String) view.getTag(R.id.statistics_page_name);
    }

    public static String getPageNameSafe(View view) {
        return view == null ? null : getPageName(view);
    }

    /**
     * Flattens metrics into a Bundle keyed by public field name. Static fields are skipped, each
     * instance field must be a String because of the cast, null or empty values are omitted, and a
     * later metrics object overwrites an earlier one's key. For example, a single object with uid
     * "7" and name "" gives a Bundle holding only uid "7".
     */
    public static Bundle toBundle(List<IMetrics> metricsList) {
        final Bundle bundle = new Bundle();
        if(metricsList == null || metricsList.isEmpty()) {
            return bundle;
        }

        for (IMetrics metrics: metricsList) {
            final List<Field> fields = new ArrayList(Arrays.asList(metrics.getClass().getFields()));
            for (Field field : fields) {
                if(Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                try {
                    String value = (String) field.get(metrics);
                    if(!TextUtils.isEmpty(value)) {
                        bundle.putString(field.getName(), value);
                    }

                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return bundle;
    }

    /**
     * Same rules as toBundle but into a map; FacebookTracker merges this result into its common
     * params, so omitted empty values never clear older ones.
     */
    public static Map<String, String> toMap(List<IMetrics> metricsList) {
        final Map<String, String> map = new HashMap<>();
        if(metricsList == null || metricsList.isEmpty()) {
            return map;
        }

        for (IMetrics metrics: metricsList) {
            final List<Field> fields = new ArrayList(Arrays.asList(metrics.getClass().getFields()));
            for (Field field : fields) {
                if(Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                try {
                    String value = (String) field.get(metrics);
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
