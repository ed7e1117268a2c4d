package com.sydetec.dailycast.achilles.listener;

import android.view.animation.Animation;

/**
 * Every method is empty, so a subclass overrides only the animation events it needs.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
