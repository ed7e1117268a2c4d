/*
 * Checks that HeaderFooterAdapter places its header and footer views around the positions of a
 * two-row inner adapter and serves them as item views. It also checks that row binding is
 * forwarded with the position shifted, and that inner notifications move down by the number of
 * headers.
 */
package com.sydetec.base.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application replaces the one from the manifest, so the app's own start-up does not run
 * for these adapter tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderFooterAdapterTest {

    /** Two plain text rows. */
    private static class TwoRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Test
    public void headerAndFooterWrapTheRowsUntilRemoved() {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new TwoRows());
        View header = new View(RuntimeEnvironment.getApplication());
        View footer = new View(RuntimeEnvironment.getApplication());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());

        adapter.addHeader(header);
        adapter.addFooter(footer);

        // One header, two rows and one footer make 4.
        assertEquals(4, adapter.getItemCount());
        // The header's view type yields a holder whose itemView is the added view itself.
        assertSame(header, adapter.createViewHolder(list, adapter.getItemViewType(0)).itemView);
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        // Adapter position 1 is the first row, so binding it reaches the inner adapter at position
        // 0.
        adapter.bindViewHolder(row, 1);
        assertEquals("row 0", ((TextView) row.itemView).getText().toString());
        // Position 3 comes after 1 header plus 2 rows, so it is the footer.
        assertSame(footer, adapter.createViewHolder(list, adapter.getItemViewType(3)).itemView);

        adapter.removeHeader(header);
        adapter.removeFooter(footer);

        assertEquals(2, adapter.getItemCount());
        // With both removed, position 0 is inner row 0 and reports the inner adapter's view type,
        // which TwoRows leaves at the default 0.
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void rowNotificationsMovePastTheHeaders() {
        TwoRows rows = new TwoRows();
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(rows);
        adapter.addHeader(new View(RuntimeEnvironment.getApplication()));
        // seen[0] keeps the start of the last insert and seen[1] the start of the last change.
        final int[] seen = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen[0] = positionStart;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                seen[1] = positionStart;
            }
        });

        rows.notifyItemInserted(0);
        rows.notifyItemChanged(1);

        // With one header, inner positions 0 and 1 are reported as 1 and 2.
        assertEquals(1, seen[0]);
        assertEquals(2, seen[1]);
    }
}
