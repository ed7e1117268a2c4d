package com.sydetec.dailycast.achilles.listener;

/**
 * Every method is empty, so a subclass overrides only the needed ones.
 */
public class CommentStateCallback implements CommentActionCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRelease() {

    }
}
