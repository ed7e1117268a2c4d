// Stand-in for the Twitter SDK session base (obfuscated name): b() = the session id.
package com.twitter.sdk.android.core;

public abstract class k {
    public abstract long b();
}
