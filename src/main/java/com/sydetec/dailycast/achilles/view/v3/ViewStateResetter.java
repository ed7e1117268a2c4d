package com.sydetec.dailycast.achilles.view.v3;

import android.support.v4.view.ai;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Holds a single static helper and keeps no state.
 */
public final class ViewStateResetter {
    /**
     * Restores the view's animated properties to their defaults, centers its pivot
     * and clears the interpolator of its animator.
     */
    public static void reset(View view) {
        ai.c(view, 1f);
        ai.h(view, 1f);
        ai.g(view, 1f);
        ai.b(view, 0F);
        ai.a(view, 0F);
        ai.d(view, 0F);
        ai.f(view, 0F);
        ai.e(view, 0F);
        // The pivot is half the measured size, so a 200 by 100 view gets 100 and 50. An unmeasured
        // view gets 0 for both.
        ai.j(view, view.getMeasuredHeight() / 2);
        ai.i(view, view.getMeasuredWidth() / 2);
        ai.s(view).a((Interpolator) null);
    }
}
