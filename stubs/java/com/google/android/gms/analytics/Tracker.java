// Stand-in for the Google Analytics SDK Tracker: a no-op, hits go nowhere
// (c(boolean) is an obfuscated on/off switch of the real tracker).
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void c(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
