/*
 * Wraps the feed adapter with headers and footers and supplies full-width dividers at every
 * position. The dividers are one card-space thick and drawn in the common background colour. The
 * wrapper also removes feed rows by wrapper position, converting it to the feed's own position
 * first.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.view.DividerDecoration;
import com.sydetec.dailycast.achilles.view.FlexibleDividerDecoration;
import com.sydetec.base.recycler.HeaderFooterAdapter;

public class FeedDividerDecoration extends HeaderFooterAdapter implements FlexibleDividerDecoration.VisibilityProvider,
        FlexibleDividerDecoration.PaintProvider, DividerDecoration.MarginProvider {

    public FeedDividerDecoration(RecyclerView.Adapter adapter) {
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
        // Every position gets the same width, including header and footer positions.
        Paint paint = new Paint();
        FeedAdapter adapter = (FeedAdapter) wrappedAdapter;
        paint.setColor(DailyCastApplication.getAppContext().getResources().getColor(R.color.v3_common_bg_color));
        paint.setStrokeWidth(DailyCastApplication.getAppContext().getResources().getDimension(R.dimen.feed_card_space));
        return paint;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * Converts a wrapper position into a feed position before removing. With one header,
     * removeAt(3) removes feed item 2 and reports a removal at 3 on this wrapper. Header and
     * footer positions fall outside the range and do nothing.
     */
    public void removeAt(int position) {
        FeedAdapter adapter = (FeedAdapter) wrappedAdapter;

        // position inside the wrapped adapter, without the headers
        int newPosition = position - getHeaderCount();
        if (newPosition >= 0 && newPosition < adapter.getItemCount()) {
            ((FeedAdapter) wrappedAdapter).removeItem(newPosition);
            // The wrapper is notified with the original position, because the positions it reports
            // count the headers.
            this.notifyItemRemoved(position);
        }
    }
}
