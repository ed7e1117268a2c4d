/*
 * Wraps another adapter with header and footer rows, and also tells the divider decoration the
 * margin, paint and visibility for each position. Dividers span the full width and are never
 * hidden. Only their stroke width changes, and they are always drawn in the common background
 * colour.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.view.DividerDecoration;
import com.sydetec.dailycast.achilles.view.FlexibleDividerDecoration;
import com.sydetec.base.recycler.HeaderFooterAdapter;

public class ExploreDividerDecoration extends HeaderFooterAdapter implements FlexibleDividerDecoration.VisibilityProvider,
        FlexibleDividerDecoration.PaintProvider, DividerDecoration.MarginProvider {

    public ExploreDividerDecoration(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLeftMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int getRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        // A new Paint is built on each call and starts at the card-space width, so a position
        // outside the list keeps the full gap.
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getAppContext().getResources().getColor(R.color.v3_common_bg_color));
        float defaultSpace = DailyCastApplication.getAppContext().getResources().getDimension(R.dimen.feed_card_space);
        paint.setStrokeWidth(defaultSpace);

        ExploreAdapter adapter = (ExploreAdapter) wrappedAdapter;
        if (position >= 0 && position < getItemCount()) {
            boolean isHeaderType = isHeaderViewType(getItemViewType(position));
            boolean isFooterType = isFooterViewType(getItemViewType(position));
            // The checks run in order and later ones overwrite earlier ones. Footers drop to zero,
            // headers keep the gap only at position 1, and any position that maps into the wrapped
            // adapter gets the full gap back. With two headers, position 0 gets zero, while
            // position 1 and position 2 (wrapped item 0) get the full width.
            if (isFooterType) {
                paint.setStrokeWidth(0); // hide the last line
            }

            if (isHeaderType) {
                if (position == 1) {
                    paint.setStrokeWidth(defaultSpace);
                } else {
                    paint.setStrokeWidth(0);
                }
            }

            // position inside the wrapped adapter, without the headers
            int newPosition = position - getHeaderCount();
            if (newPosition >= 0 && newPosition < adapter.getItemCount()) {
                paint.setStrokeWidth(defaultSpace);
            }
        }

        return paint;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }
}
