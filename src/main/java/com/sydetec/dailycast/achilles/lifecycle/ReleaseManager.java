/*
 * Collects Releasable objects and tears them down together. addListener registers each one once.
 * release calls every registered listener, cancels all Volley requests, resets the singleton, and
 * clears the image memory cache and the expired web cache. The instance lives in a LazySingleton,
 * so it is created on the first getInstance and replaced by a fresh one after each release.
 */
package com.sydetec.dailycast.achilles.lifecycle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.util.WebCacheUtils;

import java.util.ArrayList;

public class ReleaseManager {

    private static final LazySingleton<ReleaseManager> holder = new LazySingleton<ReleaseManager>() {
        @Override
        protected ReleaseManager create() {
            return createInstance();
        }

        protected ReleaseManager createInstance() {
            return new ReleaseManager();
        }
    };

    private ArrayList<Releasable> listeners;

    private ReleaseManager() {
    }

    public static ReleaseManager getInstance() {
        return holder.get();
    }

    /**
     * Duplicates, judged by equals, are skipped, so a listener is released at most once per cycle.
     */
    public final void addListener(Releasable listener) {
        synchronized (this) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }

            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public final void removeListener(Releasable listener) {
        synchronized (this) {
            if (this.listeners != null) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * 取消当前所有的网络请求
     */
    private void cancelRequests() {
        try {
            // The filter accepts every request, so all queued and in-flight requests are
            // cancelled.
            DailyCastApplication.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放各种监听的引用和回调
     */
    public final void release() {
        // All cleanup, including request cancellation and cache clearing, runs only once
        // addListener has created the list. On a manager that never had a listener, release does
        // nothing.
        if (this.listeners != null) {
            for (Releasable listener : this.listeners) {
                if (listener != null) {
                    // Each listener's exception is caught and printed, so one failure does not
                    // stop the rest from being released.
                    try {
                        listener.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            this.listeners.clear();
            cancelRequests();
            this.listeners = null;
            holder.reset();

            ImageManager.getInstance().clearMemory(DailyCastApplication.getAppContext());
            WebCacheUtils.clearExpiredCache();
        }
    }
}
