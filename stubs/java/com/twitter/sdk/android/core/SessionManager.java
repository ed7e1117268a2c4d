// Stand-in for the Twitter SDK SessionManager interface (PersistedSessionManager implements it).
package com.twitter.sdk.android.core;

import java.util.Map;

public interface SessionManager<T extends Session> {
    T getActiveSession();

    void setActiveSession(T session);

    void clearActiveSession();

    T getSession(long sessionId);

    Map<Long, T> getSessionMap();

    void clearSession(long sessionId);
}
