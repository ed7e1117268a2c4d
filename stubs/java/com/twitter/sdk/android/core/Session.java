// Stand-in for the Twitter SDK Session: the base of a signed-in session, with its id.
package com.twitter.sdk.android.core;

public abstract class Session {
    public abstract long getId();
}
