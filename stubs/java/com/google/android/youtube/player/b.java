// Stand-in for the YouTube Android Player API support player fragment, under its obfuscated name
// (a(String, YouTubePlayer.OnInitializedListener) = initialize). The YouTube player service is never present here, so
// initialisation always fails with SERVICE_MISSING.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class b extends Fragment implements YouTubePlayer.Provider {
    public void a(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(b.this, YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
