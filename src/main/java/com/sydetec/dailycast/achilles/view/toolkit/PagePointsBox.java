/*
 * Draws a row of page indicator dots, one filled circle per page, with the active page in its own
 * colour. Both constructors read dot size, gap and colours from resources. setPointCount changes
 * the width and resets the active dot to the first one, while setActivePoint only redraws.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jiandaola.dailycast.R;

public class PagePointsBox extends View {
    private int pointCount = 0, activePoint = 0;
    private int pointSize, pointMargin;
    private int inactiveColor, activeColor;
    private Paint paint;

    public PagePointsBox(Context context) {
        super(context);
        final Resources res = getResources();
        pointSize = res.getDimensionPixelSize(R.dimen.base_page_point_size);
        pointMargin = res.getDimensionPixelSize(R.dimen.base_page_point_margin);

        inactiveColor = res.getColor(R.color.page_point_color);
        activeColor = res.getColor(R.color.page_point_color_active);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public PagePointsBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources res = getResources();
        pointSize = res.getDimensionPixelSize(R.dimen.base_page_point_size);
        pointMargin = res.getDimensionPixelSize(R.dimen.base_page_point_margin);

        inactiveColor = res.getColor(R.color.page_point_color);
        activeColor = res.getColor(R.color.page_point_color_active);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        // Reset so an index that belonged to the old count does not stay selected.
        activePoint = 0;
        // The count changes the measured width, so a new layout is needed, not just a redraw.
        requestLayout();
    }
    /**
     * An index outside 0 to pointCount - 1 leaves every dot inactive.
     */
    public void setActivePoint(int activePoint) {
        this.activePoint = activePoint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        // Width ignores the parent's spec: 3 dots of 8 px with 4 px gaps need 8*3 + 4*2 = 32 px
        // plus padding; zero dots give just the padding.
        width = getPaddingLeft() + getPaddingRight() + (pointSize * pointCount + pointMargin * Math.max(pointCount - 1, 0));
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float radius = pointSize / 2;
        for (int i = 0; i < pointCount; i++) {
            if (i == activePoint)
                paint.setColor(activeColor);
            else
                paint.setColor(inactiveColor);
            // Dot i is centred at the left padding plus i steps of size plus gap plus half a dot,
            // and at the vertical middle.
            canvas.drawCircle(getPaddingLeft() + (pointSize + pointMargin) * i + pointSize / 2, getHeight() / 2, radius, paint);
        }
    }
}
