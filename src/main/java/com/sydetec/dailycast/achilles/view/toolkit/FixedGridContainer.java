/*
 * Arranges children in a grid with a fixed column count. Every column has the same width, and each
 * row is as tall as its tallest child. setAdapter builds and binds one view per adapter item up
 * front, with no recycling. onMeasure computes the column width and the row heights into fields
 * that onLayout then reads, so layout relies on the preceding measure pass.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.jiandaola.dailycast.R;

import java.util.HashMap;
import java.util.Map;

public class FixedGridContainer extends ViewGroup {
    /**
     * Vertical spacing is the gap between rows, and horizontal spacing is the gap between columns.
     */
    private final int verticalSpacing, horizontalSpacing;
    private int columnCount;
    /**
     * True for the code-only constructor; the attribute constructor defaults it to false. When it
     * is set, there is no horizontal gap outside the first and last columns.
     */
    private boolean noEdgeSpacing = true;

    public FixedGridContainer(Context context) {
        super(context);
        this.verticalSpacing = 0;
        this.horizontalSpacing = 0;
        this.columnCount = 1;
    }

    public FixedGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: vertical spacing, horizontal spacing, column count, edge
        // flag; missing ones give 0, 0, 1 and false.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FixedGridContainer, 0, 0);
        this.verticalSpacing = array.getDimensionPixelOffset(0, 0);
        this.horizontalSpacing = array.getDimensionPixelOffset(1, 0);
        this.columnCount = array.getInt(2, 1);
        this.noEdgeSpacing = array.getBoolean(3, false);
        array.recycle();
    }

    /**
     * Existing children are removed first, so repeated calls replace the grid; each created holder
     * must be a BinderViewHolder or the cast throws.
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final BinderViewHolder holder = (BinderViewHolder) adapter.createViewHolder(this, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /**
     * Filled by onMeasure and read by onLayout, keyed by row index.
     */
    private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
    private int columnWidth, rowCount;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        if (getChildCount() == 0) {
            setMeasuredDimension(width, 0);
            return;
        }

        rowHeights.clear();

        if (noEdgeSpacing) {
            // Example with 300 px and 3 columns and a gap of 12: without edge gaps (300 - 24) / 3
            // = 92; with them (300 - 48) / 3 = 84.
            columnWidth = (maxWidth - horizontalSpacing * (columnCount - 1)) / columnCount;
        } else {
            columnWidth = (maxWidth - horizontalSpacing * (columnCount + 1)) / columnCount;
        }
        // Rounded up so a partly filled last row counts: 7 children in 3 columns give 3 rows.
        rowCount = (int) Math.ceil((double) getChildCount() / columnCount);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
        // Each child gets the exact column width and chooses its own height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < getChildCount(); i++) {
            int rowNumber = i / columnCount;
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            Integer currentHeight = rowHeights.get(rowNumber);
            if (currentHeight == null || child.getMeasuredHeight() > currentHeight) {
                rowHeights.put(rowNumber, child.getMeasuredHeight());
            }
        }
        int height = getPaddingTop() + getPaddingBottom();
        // The row heights are only summed, so the map's iteration order does not matter.
        for (Integer rowHeight : rowHeights.values()) {
            height += rowHeight;
        }
        height += verticalSpacing * (rowCount - 1);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int startLeft = getPaddingLeft();
        int startTop = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int row = i / columnCount;
            int column = i % columnCount;

            int height = rowHeights.get(row);
            int left;
            if (noEdgeSpacing) {
                left = startLeft + column * (horizontalSpacing + columnWidth);
            } else {
                // With edge spacing, an extra gap sits before the first column.
                left = startLeft + horizontalSpacing + column * (horizontalSpacing + columnWidth);
            }
            int height_sum = 0;
            // A row's top is the sum of the rows above it plus one vertical gap for each of those
            // rows.
            for (int j = 0; j < row; j++) {
                height_sum += rowHeights.get(j);
            }
            int top = startTop + row * verticalSpacing + height_sum;

            child.layout(left, top, left + columnWidth, top + height);
        }
    }
}
