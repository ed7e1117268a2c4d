/*
 * A ViewPager whose touch paging is turned on by setCanSlide. While canSlide is false, which is
 * the default, it neither intercepts nor handles touches, so swipes never change the page while
 * its children still receive their touches.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean canSlide;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canSlide) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
