package com.sydetec.dailycast.achilles.view;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalContainerView extends HorizontalScrollView{

    private LinearLayout containerView;

    protected HorizontalContainerView() {
        super(null);
    }

    /**
     * The size is shifted right by two because MeasureSpec keeps the mode in the top two bits, and
     * a larger value would overwrite it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the content take as much height as it needs.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public LinearLayout getContainerView() {
        return containerView;
    }
}
