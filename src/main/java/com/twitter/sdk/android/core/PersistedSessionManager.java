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
    private final ConcurrentHashMap<Long, T> c;
    private final ConcurrentHashMap<Long, io.fabric.sdk.android.services.c.e<T>> d;
    private final io.fabric.sdk.android.services.c.c a;
    private final io.fabric.sdk.android.services.c.e<T> e;
    private final AtomicReference<T> f;
    private final io.fabric.sdk.android.services.c.f<T> b;
    /**
     * Volatile so a() can skip the lock once loading is done; e() rechecks under the lock so
     * loading runs only once.
     */
    private volatile boolean h = true;
    private final String g;

    PersistedSessionManager(io.fabric.sdk.android.services.c.c preferenceStore, io.fabric.sdk.android.services.c.f<T> serializer, ConcurrentHashMap<Long, T> sessionMap, ConcurrentHashMap<Long, io.fabric.sdk.android.services.c.e<T>> sessionStorages, io.fabric.sdk.android.services.c.e<T> activeSessionStorage, String keyPrefix) {
        this.a = preferenceStore;
        this.b = serializer;
        this.c = sessionMap;
        this.d = sessionStorages;
        this.e = activeSessionStorage;
        this.f = new AtomicReference<T>();
        this.g = keyPrefix;
    }

    public PersistedSessionManager(io.fabric.sdk.android.services.c.c preferenceStore, io.fabric.sdk.android.services.c.f<T> serializer, String prefsFile, String keyPrefix) {
        // Both maps start with capacity 1.
        this(preferenceStore, serializer, new ConcurrentHashMap<Long, T>(1), new ConcurrentHashMap<Long, io.fabric.sdk.android.services.c.e<T>>(1), new io.fabric.sdk.android.services.c.e<T>(preferenceStore, serializer, prefsFile), keyPrefix);
    }

    void a() {
        if(this.h) {
            this.e();
        }

    }

    private synchronized void e() {
        if(this.h) {
            // The active session is restored first so it stays active. The entries added after it
            // use forceActive false and cannot displace it.
            this.g();
            this.f();
            this.h = false;
        }

    }

    private void f() {
        Map<String, ?> sessionEntries = this.a.a().getAll();
        Iterator iterator = sessionEntries.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, ?> entry = (Entry)iterator.next();
            // Only preference keys that start with the key prefix are read as sessions. Entries
            // whose value deserializes to null are skipped.
            if(this.a(entry.getKey())) {
                Session session = (Session)this.b.b((String)entry.getValue());
                if(session != null) {
                    this.a(session.getId(), (T) session, false);
                }
            }
        }

    }

    private void g() {
        T session = (T) this.e.a();
        if(session != null) {
            this.a(session.getId(), (T) session, false);
        }

    }

    boolean a(String key) {
        return key.startsWith(this.g);
    }

    @Override
    public T getActiveSession() {
        this.a();
        return this.f.get();
    }

    @Override
    public void setActiveSession(T session) {
        if(session == null) {
            throw new IllegalArgumentException("Session must not be null!");
        } else {
            this.a();
            this.a(session.getId(), (T) session, true);
        }
    }

    @Override
    public void clearActiveSession() {
        this.a();
        if(this.f.get() != null) {
            this.clearSession(((Session)this.f.get()).getId());
        }

    }

    @Override
    public T getSession(long sessionId) {
        this.a();
        return this.c.get(Long.valueOf(sessionId));
    }

    @Override
    public Map<Long, T> getSessionMap() {
        this.a();
        // Read-only view of the live map, so later adds and removals show through.
        return Collections.unmodifiableMap(this.c);
    }

    private void a(long sessionId, T session, boolean forceActive) {
        this.c.put(Long.valueOf(sessionId), session);
        io.fabric.sdk.android.services.c.e<T> storage = this.d.get(Long.valueOf(sessionId));
        if(storage == null) {
            // Each session gets its own storage under prefix + "_" + id. For example, prefix
            // "session" and id 42 give "session_42".
            storage = new io.fabric.sdk.android.services.c.e<T>(this.a, this.b, this.b(sessionId));
            this.d.putIfAbsent(Long.valueOf(sessionId), storage);
        }

        storage.a(session);
        T current = this.f.get();
        // The session becomes active when none is active, when it has the active session's id, or
        // when forced.
        if(current == null || current.getId() == sessionId || forceActive) {
            synchronized(this) {
                // The swap happens only if the active session is still the one read above.
                this.f.compareAndSet(current, session);
                this.e.a(session);
            }
        }

    }

    String b(long sessionId) {
        return this.g + "_" + sessionId;
    }

    public void clearSession(long sessionId) {
        this.a();
        // The active session is cleared only when it has this id. The session and its storage are
        // removed either way.
        if(this.f.get() != null && ((Session)this.f.get()).getId() == sessionId) {
            synchronized(this) {
                this.f.set(null);
                this.e.b();
            }
        }

        this.c.remove(Long.valueOf(sessionId));
        io.fabric.sdk.android.services.c.e<T> storage = this.d.remove(Long.valueOf(sessionId));
        if(storage != null) {
            storage.b();
        }

    }

}
