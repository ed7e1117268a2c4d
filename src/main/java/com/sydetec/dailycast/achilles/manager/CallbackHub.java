/*
 * Keeps one process-wide list of no-argument callbacks and fires them on demand. The hub registers
 * itself with ReleaseManager when it is built, and its release fires every callback once more
 * before emptying the list.
 */
package com.sydetec.dailycast.achilles.manager;

import com.sydetec.dailycast.achilles.lifecycle.LazySingleton;
import com.sydetec.dailycast.achilles.lifecycle.ReleaseManager;
import com.sydetec.dailycast.achilles.lifecycle.Releasable;

import java.util.ArrayList;
import java.util.List;

public class CallbackHub implements Releasable {
    public static interface Callback2 {
        void onNotify();
    }

    private static final LazySingleton<CallbackHub> INSTANCE = new LazySingleton<CallbackHub>() {
        @Override
        protected CallbackHub create() {
            return new CallbackHub();
        }
    };

    /**
     * addCallback keeps duplicates out by equals, so a callback added twice still runs once per
     * notify.
     */
    private List<Callback2> callbacks = new ArrayList<>();

    private CallbackHub() {
        ReleaseManager.getInstance().addListener(this);
    }

    public static CallbackHub getInstance() {
        return INSTANCE.get();
    }

    public void addCallback(Callback2 callback2) {
        if (!callbacks.contains(callback2)) {
            callbacks.add(callback2);
        }
    }

    public void removeCallback(Callback2 callback2) {
        callbacks.remove(callback2);
    }

    /**
     * 通知所有回调
     */
    public void notifyCallbacks() {
        if (callbacks.size() > 0) {
            // Iterates over a copy, because an activity's callback removes itself in onNotify.
            for (Callback2 callback : new ArrayList<>(callbacks)) {
                callback.onNotify();
            }
        }
    }

    /**
     * 释放前先通知所有回调，然后清空
     */
    @Override
    public void release() {
        // Notifying before clearing gives each callback a last onNotify; clearing first would drop
        // them without one.
        notifyCallbacks();
        callbacks.clear();
    }
}
