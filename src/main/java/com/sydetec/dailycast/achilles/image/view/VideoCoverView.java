/*
 * Image view whose height always follows its width at an aspect ratio, 16:9 by default. Unlike the
 * other resizing views, it has no fitHeight mode.
 */
package com.sydetec.dailycast.achilles.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jiandaola.dailycast.R;

public class VideoCoverView extends DailyCastImageView {

    private float aspectRatio = 16f / 9;
    private boolean resizeEnabled = true;

    public VideoCoverView(Context context) {
        super(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView, 0, 0);
        resizeEnabled = a.getBoolean(1, true);
        aspectRatio = a.getFloat(0, aspectRatio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int checkedHeightMeasureSpec = heightMeasureSpec;
        if (resizeEnabled) {
            // For example, a width of 1080 divided by 16/9 is about 607.5, which the int cast
            // truncates to 607.
            int heightSize = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            // The forced height is EXACTLY, so any height the parent offered is ignored while
            // resizing is on.
            checkedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, checkedHeightMeasureSpec);
    }
}
