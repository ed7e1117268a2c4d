/*
 * Sizes a FrameLayout from its width: onMeasure replaces the height with the width divided by the
 * aspect ratio, 16:9 by default, so a 1080 px wide container gets 607 px. Attributes from the
 * VideoCoverView styleable can change the ratio or turn this off. While clickable, the container
 * takes every touch event away from its children.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jiandaola.dailycast.R;

public class VideoViewContainer extends FrameLayout {
    private float aspectRatio = 16 / 9f;
    private boolean useAspectRatio = true;

    public VideoViewContainer(Context context) {
        super(context);
    }

    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView,
                0, 0);

        // Attributes are read by index: index 1 turns the ratio on or off, and index 0 sets the
        // ratio, keeping 16:9 when it is absent.
        useAspectRatio = a.getBoolean(1, true);
        aspectRatio = a.getFloat(0, aspectRatio);

        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 控制子视图不处理点击事件
        return isClickable() ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The computed height is EXACTLY, so children get no choice; with the ratio off, the
        // parent's height spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                useAspectRatio
                        ? MeasureSpec.makeMeasureSpec(
                            (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                                        MeasureSpec.EXACTLY)
                        : heightMeasureSpec);
    }
}
