/*
 * Image view whose measured size follows a fixed aspect ratio, 1.6 by default. Width sets the
 * height, or height sets the width when fitHeight is on. MagazineCoverBinder binds only views of
 * this type.
 */
package com.sydetec.dailycast.achilles.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jiandaola.dailycast.R;

public class ReSizeDailyCastImageView extends DailyCastImageView {

    private float aspectRatio = 1.6f;
    private boolean resizeEnabled = true;
    private boolean fitHeight = false;

    public ReSizeDailyCastImageView(Context context) {
        super(context);
    }

    public ReSizeDailyCastImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor reads attributes. Index 0 gives the ratio, 1 gives
        // resizeEnabled and 4 gives fitHeight, and each keeps its default when absent. Views made
        // in code keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView, 0, 0);
        resizeEnabled = a.getBoolean(1, true);
        fitHeight = a.getBoolean(4, false);
        aspectRatio = a.getFloat(0, aspectRatio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (resizeEnabled) {
            if (!fitHeight) {
                // For example, a width of 320 at ratio 1.6 gives an exact height of 200. The int
                // cast truncates any fraction.
                int heightSize = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else {
                // For example, a height of 200 at ratio 1.6 gives an exact width of 320.
                int widthSize = (int) (MeasureSpec.getSize(heightMeasureSpec) * aspectRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
