/*
 * Sizes a ViewPager's height to the page returned by ViewUtils.findVisiblePage, but never smaller
 * than minHeight. onMeasure lets that page measure its height without a limit. It then forces the
 * pager to the larger of the two values as an exact height.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.achilles.util.ViewUtils;

public class WrapHeightViewPager extends ViewPager {
    private int minHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = minHeight;
        View view = ViewUtils.findVisiblePage(this);

        if (view != null && view.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
            // The UNSPECIFIED height spec lets the page report the full height of its content. A
            // MATCH_PARENT page is skipped because it has no content height to wrap.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            desiredHeight = Math.max(desiredHeight, view.getMeasuredHeight());
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Delegates to ViewPager's own listener registration.
        addOnPageChangeListener(listener);
    }

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
