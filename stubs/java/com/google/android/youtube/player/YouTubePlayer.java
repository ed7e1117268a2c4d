// Stand-in for the YouTube Android Player API YouTubePlayer and its listener types, with the obfuscated
// names the code uses: a(String) = loadVideo, a(int) = seekToMillis, a(boolean) = setFullscreen,
// a() = release, b() = play, c() = pause, d() = getCurrentTimeMillis; b = the initialization listener
// the player fragment takes (OnInitializedListener extends it).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void a(String videoId);

    void a(int millis);

    void a(boolean fullscreen);

    void a();

    void b();

    void c();

    int d();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
    }

    interface b {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnInitializedListener extends b {
    }

    interface PlayerStateChangeListener {
        void a();

        void onLoaded(String videoId);

        void b();

        void c();

        void d();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void a();

        void b();

        void c();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    enum ErrorReason {
        NOT_PLAYABLE,
        NETWORK_ERROR,
        UNAUTHORIZED_OVERLAY,
        PLAYER_VIEW_TOO_SMALL,
        PLAYER_VIEW_NOT_VISIBLE,
        INTERNAL_ERROR,
        UNKNOWN
    }
}
