/*
 * A FrameLayout whose measured height is always exactly topHeight pixels, whatever height its
 * parent offers, while the width follows the normal spec; topHeight starts at 0 and setTopHeight
 * changes it and asks for a new layout.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EmptyTopStick extends FrameLayout {
    private int topHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(topHeight, MeasureSpec.EXACTLY));
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
        requestLayout();
    }

    public EmptyTopStick(Context context) {
        super(context);
    }

    public EmptyTopStick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
