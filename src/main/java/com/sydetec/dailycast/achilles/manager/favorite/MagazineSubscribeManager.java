/*
 * Relays magazine subscribe, unsubscribe and update events to weakly held listeners; nothing is
 * stored besides the listener set. Each public notify method forwards to a dispatch loop that
 * calls every live listener synchronously on the caller's thread and drops references whose
 * listener has been collected.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.os.Looper;

import com.sydetec.dailycast.achilles.http.model.Magazine;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MagazineSubscribeManager {
    /**
     * There is no removeListener, so an entry leaves the set only after its listener is garbage
     * collected; a listener added twice is called twice, since WeakReference compares by identity.
     */
    private static final Set<WeakReference<MagazineSubscribeListener>> listeners = new HashSet<>();

    public static void addListener(MagazineSubscribeListener listener) {
        // Only registration is held to the main thread; the notify methods check no thread.
        ensureMainThread();
        listeners.add(new WeakReference<>(listener));
    }

    public static void notifySubscribed(Magazine magazine) {
        dispatchSubscribed(magazine);
    }

    public static void notifyUnsubscribed(Magazine magazine) {
        dispatchUnsubscribed(magazine);
    }

    public static void notifyMagazineUpdated(String code, String subCode) {
        dispatchUpdated(code, subCode);
    }

    private static void dispatchSubscribed(Magazine magazine) {
        // A callback that adds a listener changes the set mid-loop, which makes this HashSet
        // iterator throw ConcurrentModificationException.
        Iterator<WeakReference<MagazineSubscribeListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            MagazineSubscribeListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onSubscribed(magazine);
        }
    }

    private static void dispatchUnsubscribed(Magazine magazine) {
        Iterator<WeakReference<MagazineSubscribeListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            MagazineSubscribeListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onUnsubscribed(magazine);
        }
    }

    private static void dispatchUpdated(String code, String subCode) {
        Iterator<WeakReference<MagazineSubscribeListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            MagazineSubscribeListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onUpdated(code, subCode);
        }
    }

    private static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("SubscribeManager must be invoked from the main thread.");
        }
    }

    public interface MagazineSubscribeListener {
        void onSubscribed(Magazine magazine);

        void onUnsubscribed(Magazine magazine);

        void onUpdated(String code, String subCode);
    }
}
