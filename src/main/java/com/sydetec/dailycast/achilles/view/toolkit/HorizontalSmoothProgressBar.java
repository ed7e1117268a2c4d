/*
 * Draws a SmoothProgressBar as a rounded horizontal line: a full-width background track with a
 * foreground line over it whose length follows progress. Both paints use a stroke as thick as the
 * measured height, updated on each measure. Their colours come from styled attributes or from the
 * two setters.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jiandaola.dailycast.R;

public class HorizontalSmoothProgressBar extends SmoothProgressBar {
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint;

    public HorizontalSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSmoothProgressBar);
        // Index 0 is the foreground colour and index 1 the background; a missing attribute gives
        // 0, which is fully transparent.
        foregroundPaint.setColor(a.getColor(0, 0));
        backgroundPaint.setColor(a.getColor(1, 0));
        a.recycle();
    }

    public void setForegroundProgressColor(int color) {
        foregroundPaint.setColor(color);
    }

    public void setBackgroundProgressColor(int color) {
        backgroundPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getMeasuredHeight();
        // A round-capped stroke as thick as the view fills its full height.
        foregroundPaint.setStrokeWidth(height);
        backgroundPaint.setStrokeWidth(height);
    }

    @Override
    protected void drawProgress(Canvas canvas, float width) {
        // The width argument is a percentage: at 40 on a 200 px view the line is 80 px long.
        final float length = (float) getMeasuredWidth() * width / 100f;
        // The line runs along the vertical middle, so a stroke of full height reaches the top and
        // bottom.
        final float height = getMeasuredHeight() / 2;
        canvas.drawLine(0, height, length, height, foregroundPaint);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        final float height = getMeasuredHeight() / 2;
        canvas.drawLine(0, height, getMeasuredWidth(), height, backgroundPaint);
    }
}
