/*
 * Holds listeners in a static set of weak references, so registering does not keep a listener
 * alive. notifyChanged and unregister both prune references whose listener was collected.
 */
package com.sydetec.dailycast.achilles.manager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Broadcasts a change to all live listeners: one {@link #notifyChanged} reaches many {@link Listener#onChanged}s.
 */
public class ToggleNotifier {
    public interface Listener {
        boolean onChanged(int viewId, boolean on);
    }

    private static final Set<WeakReference<Listener>> listeners = new HashSet<>();

    public static void register(Listener listener) {
        // WeakReference does not override equals, so registering the same listener twice adds two
        // entries and the listener is then called twice per notify. unregister removes every entry
        // for it.
        listeners.add(new WeakReference<>(listener));
    }

    public static void unregister(Listener listener) {
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<Listener> ref = iterator.next();
            Listener l = ref.get();
            if (l == null) {
                iterator.remove();
                continue;
            }

            if (listener == l) {
                iterator.remove();
            }
        }
    }

    public static void notifyChanged(int viewId, boolean on) {
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<Listener> ref  = iterator.next();
            Listener                 l = ref.get();
            if (l == null) {
                iterator.remove();
                continue;
            }

            // The boolean that onChanged returns is ignored.
            l.onChanged(viewId, on);
        } // -for-
    }
}
