package com.sydetec.dailycast.achilles.listener;

/**
 * Implemented by PlayerClient and by the fragment hosting the player. PlayerDetailLayout calls
 * reload on its host fragment from the retry button.
 */
public interface CommentActionCallback {
    void onPlayerResumed();

    void onPlayerPaused();

    void reload();

    interface PlaybackEventListener {
        void onPlayerPrepared();

        void onPlayStarted();

        void onPlaying();

        void onPlayPaused();

        void onPlayerProgress(int current);

        void onBufferingChanged(boolean isBuffering);

        void onCompletion();

        void onSeek(int current);

        void onPlayerError();

        void onPlayerDestroyed();
    }

    interface PlayErrorListener {
        boolean onPlayError(int currentPosition);
    }

    interface FullScreenListener {
        boolean onFullScreenChanged(boolean isFullScreen);
    }
}
