/*
 * Image view sized by an aspect ratio, 16:9 by default, and measured the same way as
 * ReSizeDailyCastImageView. It also exposes two bitmap fields, originBitmap and blurBitmap,
 * through getters.
 */
package com.sydetec.dailycast.achilles.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.jiandaola.dailycast.R;

public class TopStickImageView extends DailyCastImageView {

    private float aspectRatio = 16f / 9;
    private boolean resizeEnabled = true;
    private boolean fitHeight = false;

    private Bitmap originBitmap;
    private Bitmap blurBitmap;

    public TopStickImageView(Context context) {
        super(context);
    }

    public TopStickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the ratio from index 0, resizeEnabled from index 1 and fitHeight from index 4 of
        // the VideoCoverView styleable. Missing attributes keep the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView, 0, 0);
        resizeEnabled = a.getBoolean(1, true);
        fitHeight = a.getBoolean(4, false);
        aspectRatio = a.getFloat(0, aspectRatio);
        a.recycle();
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public Bitmap getmOriginBitmap() {
        return originBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (resizeEnabled) {
            if (!fitHeight) {
                // For example, a width of 320 divided by 16/9 gives an exact height of 180.
                int heightSize = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else {
                // For example, a height of 180 multiplied by 16/9 gives an exact width of 320.
                // With resizing off, both specs reach super unchanged.
                int widthSize = (int) (MeasureSpec.getSize(heightMeasureSpec) * aspectRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
