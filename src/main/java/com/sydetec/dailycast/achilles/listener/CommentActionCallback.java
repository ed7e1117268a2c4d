package com.sydetec.dailycast.achilles.listener;

/**
 * CommentStateCallback implements these three with empty bodies, so a subclass overrides only the
 * calls it needs.
 */
public interface CommentActionCallback {
    void onStart();

    void onPause();

    void onRelease();

    interface PlaybackEventListener {
        void onPlay();

        void onPause();

        void onProgress(int current);

        void onBuffering(boolean isBuffering);

        void onComplete();

        void onSeek(int current);

        void onStop();

        void onPrepared();

        void onRetry();

        void onRelease();
    }

    interface PlayErrorListener {
        boolean onPlayError(int currentPosition);
    }

    interface FullScreenListener {
        boolean onFullScreenChanged(boolean isFullScreen);
    }
}
