/*
 * Stores sessions of type T both in memory and in a preference store, with one storage entry per
 * session id plus one for the active session. Every public call first runs
 * restoreAllSessionsIfNecessary, so the first call loads the active session and then every
 * preference entry whose key starts with the session prefix. internalSetSession is the single
 * write path: it updates the map, saves to per-id storage, and updates the active reference and
 * its storage when none is active, the id matches the active one, or activation is forced.
 * clearSession reverses this, clearing active state before it removes the id's map and storage
 * entries.
 */
package com.twitter.sdk.android.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps sessions keyed by the long from getId(), mirrors each one into its own storage and tracks one
 * active session. Everything is loaded lazily on first use.
 */
public class PersistedSessionManager<T extends Session> implements SessionManager<T> {
    /**
     * In-memory sessions by id; getSessionMap exposes a read-only view of this map.
     */
    private final ConcurrentHashMap<Long, T> sessionMap;
    /**
     * One storage per session id, created lazily by internalSetSession under the key from
     * getPrefKey.
     */
    private final ConcurrentHashMap<Long, io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T>> storageMap;
    private final io.fabric.sdk.android.services.persistence.PreferenceStore preferenceStore;
    /**
     * Persists the active session under its own key, apart from the per-id entries.
     */
    private final io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T> activeSessionStorage;
    private final AtomicReference<T> activeSessionRef;
    private final io.fabric.sdk.android.services.persistence.SerializationStrategy<T> serializer;
    /**
     * Volatile so restoreAllSessionsIfNecessary() can skip the lock once loading is done;
     * restoreAllSessions() rechecks under the lock so loading runs only once.
     */
    private volatile boolean restorePending = true;
    /**
     * Prefix of per-session keys; restoreSessions treats any key that starts with it as a session
     * entry.
     */
    private final String prefKeySession;

    /**
     * Takes the maps and the active-session storage from the caller; the public constructor below
     * creates them.
     */
    PersistedSessionManager(io.fabric.sdk.android.services.persistence.PreferenceStore preferenceStore, io.fabric.sdk.android.services.persistence.SerializationStrategy<T> serializer, ConcurrentHashMap<Long, T> sessionMap, ConcurrentHashMap<Long, io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T>> sessionStorages, io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T> activeSessionStorage, String keyPrefix) {
        this.preferenceStore = preferenceStore;
        this.serializer = serializer;
        this.sessionMap = sessionMap;
        this.storageMap = sessionStorages;
        this.activeSessionStorage = activeSessionStorage;
        this.activeSessionRef = new AtomicReference<T>();
        this.prefKeySession = keyPrefix;
    }

    public PersistedSessionManager(io.fabric.sdk.android.services.persistence.PreferenceStore preferenceStore, io.fabric.sdk.android.services.persistence.SerializationStrategy<T> serializer, String prefKeyActiveSession, String keyPrefix) {
        // Both maps start with capacity 1, and the active-session storage uses the separate
        // prefKeyActiveSession key.
        this(preferenceStore, serializer, new ConcurrentHashMap<Long, T>(1), new ConcurrentHashMap<Long, io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T>>(1), new io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T>(preferenceStore, serializer, prefKeyActiveSession), keyPrefix);
    }

    void restoreAllSessionsIfNecessary() {
        if(this.restorePending) {
            this.restoreAllSessions();
        }

    }

    private synchronized void restoreAllSessions() {
        if(this.restorePending) {
            // The active session is restored first, so internalSetSession makes it active because
            // none is active yet; later sessions keep it active unless their id matches. Restoring
            // also saves each session back to its storage.
            this.restoreActiveSession();
            this.restoreSessions();
            // This flag is cleared only after both steps finish; if either throws, the next call
            // tries again.
            this.restorePending = false;
        }

    }

    private void restoreSessions() {
        // Reads every entry in the store, not only session entries, so the prefix filter below is
        // needed.
        Map<String, ?> sessionEntries = this.preferenceStore.get().getAll();
        Iterator iterator = sessionEntries.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, ?> entry = (Entry)iterator.next();
            if(this.isSessionPreferenceKey(entry.getKey())) {
                // The value is cast to String, and entries for which the serializer returns null
                // are skipped.
                Session session = this.serializer.deserialize((String)entry.getValue());
                if(session != null) {
                    this.internalSetSession(session.getId(), (T) session, false);
                }
            }
        }

    }

    private void restoreActiveSession() {
        T session = this.activeSessionStorage.restore();
        if(session != null) {
            this.internalSetSession(session.getId(), session, false);
        }

    }

    boolean isSessionPreferenceKey(String key) {
        // A plain prefix test: with prefix "s", the key "s_5" from getPrefKey(5) matches.
        return key.startsWith(this.prefKeySession);
    }

    @Override
    public T getActiveSession() {
        this.restoreAllSessionsIfNecessary();
        return this.activeSessionRef.get();
    }

    @Override
    public void setActiveSession(T session) {
        if(session == null) {
            throw new IllegalArgumentException("Session must not be null!");
        } else {
            this.restoreAllSessionsIfNecessary();
            // forceActive true makes this session active even when another session is active.
            this.internalSetSession(session.getId(), session, true);
        }
    }

    @Override
    public void clearActiveSession() {
        this.restoreAllSessionsIfNecessary();
        if(this.activeSessionRef.get() != null) {
            // Delegates to clearSession, which removes the session entirely, not only its active
            // status.
            this.clearSession(this.activeSessionRef.get().getId());
        }

    }

    @Override
    public T getSession(long sessionId) {
        this.restoreAllSessionsIfNecessary();
        return this.sessionMap.get(Long.valueOf(sessionId));
    }

    @Override
    public Map<Long, T> getSessionMap() {
        this.restoreAllSessionsIfNecessary();
        // A read-only view backed by the live map, so later additions and removals show through
        // it.
        return Collections.unmodifiableMap(this.sessionMap);
    }

    private void internalSetSession(long sessionId, T session, boolean forceActive) {
        this.sessionMap.put(Long.valueOf(sessionId), session);
        // If two threads add the same new id at once, putIfAbsent keeps the first storage in the
        // map; the other thread still saves through its own instance, which uses the same key.
        io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T> storage = this.storageMap.get(Long.valueOf(sessionId));
        if(storage == null) {
            storage = new io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T>(this.preferenceStore, this.serializer, this.getPrefKey(sessionId));
            this.storageMap.putIfAbsent(Long.valueOf(sessionId), storage);
        }

        // Runs on every call, including during restore.
        storage.save(session);
        T current = this.activeSessionRef.get();
        // The active session is replaced when none exists, when the id matches the active one (for
        // example a newer session with id 5 while 5 is active), or when activation is forced.
        if(current == null || current.getId() == sessionId || forceActive) {
            synchronized(this) {
                // compareAndSet swaps only if the active session is still the value read above;
                // the save below runs either way.
                this.activeSessionRef.compareAndSet(current, session);
                this.activeSessionStorage.save(session);
            }
        }

    }

    String getPrefKey(long sessionId) {
        // For example, prefix "s" and id 42 give "s_42", which isSessionPreferenceKey accepts on
        // restore.
        return this.prefKeySession + "_" + sessionId;
    }

    public void clearSession(long sessionId) {
        this.restoreAllSessionsIfNecessary();
        // Active state is cleared first, under the same lock used when setting it, so the
        // reference and its storage change together.
        if(this.activeSessionRef.get() != null && this.activeSessionRef.get().getId() == sessionId) {
            synchronized(this) {
                this.activeSessionRef.set(null);
                this.activeSessionStorage.clear();
            }
        }

        // Removing an unknown id does nothing here, and a storage entry is cleared only if one was
        // created for this id.
        this.sessionMap.remove(Long.valueOf(sessionId));
        io.fabric.sdk.android.services.persistence.PreferenceStoreStrategy<T> storage = this.storageMap.remove(Long.valueOf(sessionId));
        if(storage != null) {
            storage.clear();
        }

    }

}
