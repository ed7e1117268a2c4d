/*
 * Slides a FloatingActionButton down out of its spot while content scrolls down, and back when it
 * scrolls up, driven by nested scroll events in a CoordinatorLayout. Every nested scroll is
 * accepted, and only the sign of the consumed vertical scroll picks the direction.
 */
package com.sydetec.dailycast.achilles.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /**
     * CoordinatorLayout calls this for behaviors declared in layout XML; the attributes are not
     * read.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return true;
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A scroll with no vertical consumption (dyConsumed 0) leaves the button where it is.
        if (dyConsumed > 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fab_bottomMargin = layoutParams.bottomMargin;
            // Moving down by height plus bottom margin takes the button past its own margin; for
            // example, height 56 and margin 16 give 72. The overshoot interpolator briefly goes
            // past the target.
            child.animate().translationY(child.getHeight() + fab_bottomMargin).setInterpolator(new OvershootInterpolator()).start();
        } else if (dyConsumed < 0) {
            child.animate().translationY(0).setInterpolator(new OvershootInterpolator()).start();
        }
    }
}
