/*
 * Keeps a count per key in a static map and a static registry of listeners held by weak
 * references, so registering does not keep a listener alive. notifySpot first reports the key's
 * current count straight to the caller's listener and then registers it through addListener.
 * addListener creates the key's set on first use, prunes cleared references and ignores a listener
 * already present by identity. The listener map is a plain HashMap, so every access to it goes
 * through a lock on it.
 */
package com.sydetec.dailycast.achilles;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedSpotManager {

    public enum SpotKey {
        TOPIC
    }

    /**
     * Read without locking in notifySpot; ConcurrentHashMap allows that from any thread.
     */
    private static final Map<SpotKey, Integer> spotCounts = new ConcurrentHashMap<>();
    private static final Map<SpotKey, Set<WeakReference<SpotListener>>> listeners = new HashMap<>();

    private static final List<Object> retainedObjects = new ArrayList<>();

    public static void notifySpot(SpotKey key, SpotListener spotListener) {
        // A key with no stored count reads as 0.
        Integer count = spotCounts.get(key);
        spotListener.onSpot(key, count == null ? 0 : count);
        addListener(key, spotListener);
    }

    public static void addListener(SpotKey key, SpotListener spotListener) {
        synchronized (listeners) {
            Set<WeakReference<SpotListener>> list = listeners.get(key);
            if (list == null) {
                list = new HashSet<>();
                listeners.put(key, list);
            }
            // Drops cleared references and stops if the listener is already registered.
            Iterator<WeakReference<SpotListener>> iterator = list.iterator();
            while (iterator.hasNext()) {
                WeakReference<SpotListener> spotListenerRef = iterator.next();
                SpotListener existed = spotListenerRef.get();
                if (existed == null) {
                    iterator.remove();
                } else if (existed == spotListener) {
                    return;
                }
            }
            // WeakReference does not override equals, so the HashSet cannot spot a duplicate
            // listener by itself; the loop above does that check.
            list.add(new WeakReference<>(spotListener));
        }
    }

    public interface SpotListener {
        void onSpot(SpotKey key, int count);
    }
}
