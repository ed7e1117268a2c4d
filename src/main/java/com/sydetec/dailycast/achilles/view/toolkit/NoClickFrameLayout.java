package com.sydetec.dailycast.achilles.view.toolkit;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoClickFrameLayout extends FrameLayout {

    /**
     * While disabled and visible it takes and consumes every touch, so children get none;
     * otherwise touches pass through.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !isEnabled() && getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() && getVisibility() == VISIBLE;
    }

    protected NoClickFrameLayout() {
        super(null);
    }
}
