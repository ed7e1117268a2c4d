// Stand-in for the YouTube Android Player API YouTubeApiServiceUtil: the YouTube app's player service is
// never present here, so the answer is SERVICE_MISSING and the app takes its web player.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
