package com.sydetec.dailycast.achilles.lifecycle;

import android.os.Build;

/**
 * Switches for workarounds that depend on the platform version.
 */
public class FeatureFlags {

    /**
     * The WebResourceRequest form of shouldInterceptRequest exists from API 21.
     */
    public static boolean isRequestInterceptEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The String form is the one the platform calls below API 21.
     */
    public static boolean isLegacyRequestInterceptEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The VideoView surface callback workaround is for platform versions before API 21.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
