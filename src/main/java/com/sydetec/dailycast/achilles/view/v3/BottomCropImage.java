/*
 * An image view whose frame change sets a matrix that scales the drawable to cover the view's
 * padded area. The matrix keeps the bottom-left part of the image and crops the top and right. It
 * uses the MATRIX scale type so that the matrix it sets is the one used for drawing.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydetec.dailycast.achilles.image.view.VideoCoverView;

/**
 * Custom {@link ImageView}, to get a rectangle of image that will be displayed.
 */
public class BottomCropImage extends VideoCoverView {

    public BottomCropImage(Context context) {
        super(context);
        setupMatrixScale();
    }

    public BottomCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMatrixScale();
    }

    private void setupMatrixScale() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Matrix m = getImageMatrix();
        int vw = (r - l) - getPaddingLeft() - getPaddingRight();
        int vh = (b - t) - getPaddingTop() - getPaddingBottom();
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        int dw = getDrawable().getIntrinsicWidth();
        int dh = getDrawable().getIntrinsicHeight();
        float scale = 0.0f;
        // Uses the larger of the two ratios so the image covers the view. For example, a 100x50
        // view with a 200x200 drawable gives 10000 > 20000 as false, so scale = 100 / 200 = 0.5.
        if (dw * vh > dh * vw) {
            scale = vh / (float) dh;
        } else {
            scale = vw / (float) dw;
        }
        // The source rectangle starts at the left and ends at the drawable's bottom. In the
        // example it is (0, 100, 200, 200), the bottom half, and FILL maps it onto the 100x50
        // view.
        RectF source = new RectF(0, dh - vh / scale, vw / scale, dh);
        RectF dist = new RectF(0, 0, vw, vh);
        m.setRectToRect(source, dist, Matrix.ScaleToFit.FILL);
        setImageMatrix(m);
        return super.setFrame(l, t, r, b);
    }
}
