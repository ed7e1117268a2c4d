/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width, like words in a paragraph. onMeasure and onLayout walk the children in the same
 * order with the same wrap test. verticalSpacing is the gap between items in a row, and
 * horizontalSpacing is the gap between rows. The setters only store the values, which take effect
 * on the next measure and layout.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AutoWrapLayout extends FrameLayout {
    private int verticalSpacing, horizontalSpacing;

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for a row inside the left and right padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int theight = 0;
        int twidth = 0;
        int rowHeight = 0;
        for(int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The first child of a row adds no gap; each later one adds the in-row gap before its
            // width.
            if (twidth == 0)
                twidth += child.getMeasuredWidth();
            else
                twidth += child.getMeasuredWidth() + verticalSpacing;

            // Vertical padding seeds the height; each wrap then adds the tallest child of the
            // finished row plus horizontalSpacing, and the last row is added after the loop.
            if(theight == 0)
                theight += getPaddingTop() + getPaddingBottom();

            // Wrap: the overflowing child starts the next row alone, and the finished row's height
            // plus the row gap are added. With width 100 and children 60 and 50 and a gap of 10,
            // the total is 120 > 100, so the 50-wide child begins row two.
            if(twidth > width) {
                theight += rowHeight+horizontalSpacing;
                twidth = child.getMeasuredWidth();
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        theight += rowHeight;
        // Width follows the parent's spec; height is padding plus the summed rows and gaps.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), theight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = getPaddingLeft();
        // Right edge available to children, in the view's own coordinates.
        int width = r-l-getPaddingRight();
        int top = getPaddingTop();
        int listwidth = left;
        int rowHeight = 0;
        for(int index = 0; index < count; index++) {
            View child = getChildAt(index);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            // listwidth equals left only at the start of a row, so no gap is added there.
            if (listwidth != left)
                listwidth += verticalSpacing;

            // Same test as in onMeasure, with the left padding added on both sides, so rows break
            // where the measured height assumed.
            if (listwidth + w > width) {
                listwidth = left;
                // A new row moves down by the tallest child of the row above.
                top += rowHeight + horizontalSpacing;
                rowHeight = 0;
            }

            child.layout(listwidth, top, listwidth + w, top +h);
            listwidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public AutoWrapLayout(Context context) {
        super(context);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
