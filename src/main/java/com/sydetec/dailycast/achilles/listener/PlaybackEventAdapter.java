package com.sydetec.dailycast.achilles.listener;

/**
 * Every method is empty, so a subclass overrides only the playback events it needs.
 */
public class PlaybackEventAdapter implements CommentActionCallback.PlaybackEventListener {
    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayerProgress(int current) {
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onSeek(int current) {
    }

    @Override
    public void onPlayerError() {
    }

    @Override
    public void onPlayerDestroyed() {
    }
}
