/*
 * Holds a process-wide, in-memory list of search keywords without duplicates and tells weakly held
 * listeners when a new keyword is added. Listeners are matched by identity. References whose
 * listener has been collected are dropped while notifying or removing. No method removes a single
 * keyword; release, reached through the ReleaseManager registration in the constructor, empties
 * both keywords and listeners.
 */
package com.sydetec.dailycast.achilles.manager;

import com.sydetec.dailycast.achilles.lifecycle.LazySingleton;
import com.sydetec.dailycast.achilles.lifecycle.ReleaseManager;
import com.sydetec.dailycast.achilles.lifecycle.Releasable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistory2 implements Releasable {
    public interface Listener {
        void onKeywordChanged(boolean added, String keyword);
    }

    private static final LazySingleton<SearchHistory2> INSTANCE = new LazySingleton<SearchHistory2>() {
        @Override
        protected SearchHistory2 create() {
            return new SearchHistory2();
        }
    };

    private List<String> keywords = new ArrayList<>();
    private List<WeakReference<Listener>> listeners = new ArrayList<>();

    private SearchHistory2() {
        ReleaseManager.getInstance().addListener(this);
    }

    public static SearchHistory2 getInstance() {
        return INSTANCE.get();
    }

    public void addKeyword(String keyword) {
        // contains uses equals, so a keyword that differs only in case is stored as a separate
        // entry. A repeat adds nothing and notifies no one.
        if (!keywords.contains(keyword)) {
            keywords.add(keyword);
            notifyKeywordAdded(keyword);
        }
    }

    private void notifyKeywordAdded(String keyword) {
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<Listener> ref = iterator.next();
            if (ref == null) {
                continue;
            }

            Listener l = ref.get();
            if (l == null) {
                iterator.remove();
                continue;
            }

            // Listeners are called during iteration, so onKeywordChanged must not call addListener
            // or removeListener. Changing the ArrayList under the iterator makes it throw
            // ConcurrentModificationException.
            l.onKeywordChanged(true, keyword);
        } // -for-
    }

    public boolean containsKeyword(String keyword) {
        return keywords.contains(keyword);
    }

    public void addListener(Listener listener) {
        // The identity check over the weak references keeps one entry per listener object.
        if (!hasListener(listener)) {
            WeakReference<Listener> selfRef = new WeakReference<>(listener);
            listeners.add(selfRef);
        }
    }

    private boolean hasListener(Listener listener) {
        for (WeakReference<Listener> ref : listeners) {
            if (ref != null) {
                Listener l = ref.get();
                if (l == listener) {
                    return true;
                }
            }
        } // -for-

        return false;
    }

    public void removeListener(Listener listener) {
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<Listener> ref = iterator.next();
            if (ref == null) {
                continue;
            }

            Listener l = ref.get();
            if (l == null) {
                iterator.remove();
                continue;
            }

            // Removal does not stop at the first match, so the same pass also prunes every
            // collected listener.
            if (l == listener) {
                iterator.remove();
            }
        } // -for-
    }

    @Override
    public void release() {
        keywords.clear();
        listeners.clear();
    }
}
