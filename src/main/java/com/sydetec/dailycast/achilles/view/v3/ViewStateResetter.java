package com.sydetec.dailycast.achilles.view.v3;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Holds a single static helper and keeps no state.
 */
public final class ViewStateResetter {
    /**
     * Restores the view's animated properties to their defaults, centers its pivot
     * and clears the interpolator of its animator.
     */
    public static void reset(View view) {
        ViewCompat.setAlpha(view, 1f);
        ViewCompat.setScaleY(view, 1f);
        ViewCompat.setScaleX(view, 1f);
        ViewCompat.setTranslationY(view, 0F);
        ViewCompat.setTranslationX(view, 0F);
        ViewCompat.setRotation(view, 0F);
        ViewCompat.setRotationY(view, 0F);
        ViewCompat.setRotationX(view, 0F);
        // The pivot is half the measured size, so a 200 by 100 view gets 100 and 50. An unmeasured
        // view gets 0 for both.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }
}
