package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalContainerView extends HorizontalScrollView{

    private LinearLayout containerView;

    public HorizontalContainerView(Context context) {
        this(context, null);
    }

    public HorizontalContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one child a HorizontalScrollView allows; content goes into it side by side.
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        addView(containerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
