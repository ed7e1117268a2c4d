/*
 * Lays out its children in a band whose height is a fixed fraction of the screen width.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydetec.dailycast.achilles.util.ViewUtils;

public class TopStickHolder extends RelativeLayout
{
    private int stickWidth;

    public TopStickHolder(Context context)
    {
        super(context);
        updateStickWidth(context);
    }

    public TopStickHolder(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        updateStickWidth(context);
    }

    /**
     * Divides the display width by 2.4, so a 1080-pixel-wide screen gives about 450 pixels. The
     * value is computed once at construction.
     */
    private void updateStickWidth(Context context)
    {
        stickWidth = ViewUtils.divideToInt(context.getResources().getDisplayMetrics().widthPixels, 2.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height constraint with an exact height of stickWidth, while the
        // width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(stickWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
