/*
 * Swallows every touch while the layout is disabled and visible, both by intercepting it from
 * children and by consuming it itself. Otherwise it neither intercepts nor consumes touches.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoClickFrameLayout extends FrameLayout {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !isEnabled() && getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() && getVisibility() == VISIBLE;
    }

    public NoClickFrameLayout(Context context) {
        super(context);
    }

    public NoClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
