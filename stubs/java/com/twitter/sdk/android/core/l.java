// Stand-in for the Twitter SDK session manager interface (obfuscated name; h implements it):
// b() = active session, a(T) = set active, c() = clear active, a(long) = session by id, d() = all,
// c(long) = clear by id.
package com.twitter.sdk.android.core;

import java.util.Map;

public interface l<T extends Session> {
    T b();

    void a(T session);

    void c();

    T a(long sessionId);

    Map<Long, T> d();

    void c(long sessionId);
}
