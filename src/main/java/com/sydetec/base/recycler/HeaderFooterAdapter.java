/*
 * Wraps another RecyclerView adapter and shows a list of fixed header views before its items and
 * fixed footer views after them. Positions run in three blocks: headers first, then wrapped items,
 * then footers. Header and footer slots get view types from two reserved ranges near
 * Integer.MIN_VALUE, which onCreateViewHolder turns back into list indexes so the stored View can
 * be wrapped in a holder. Adding or removing a header or footer calls notifyDataSetChanged on this
 * adapter. Item changes arrive from the wrapped adapter through per-observer HeaderShiftObserver
 * wrappers, which offset positions by the current header count.
 */
package com.sydetec.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage:
 *      HeaderFooterAdapter adapter = new HeaderFooterAdapter(adapter);
 *      adapter.addHeader(header);
 *      adapter.addFooter(footer);
 * And use it as normal Recycler.Adapter
 * Note: any data change should be applied to wrapped adapter, not the HeaderFooterAdapter.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Header views in display order; a header's index here is both its adapter position and its
     * offset from Integer.MIN_VALUE in its view type.
     */
    private List<View> headers = new ArrayList<>();
    /**
     * Footer views in display order; a footer's index is its offset from Integer.MIN_VALUE + 100
     * in its view type and its distance past the last wrapped item.
     */
    private List<View> footers = new ArrayList<>();
    /**
     * Keys are observers registered on this adapter and values are the wrappers registered for
     * them on the wrapped adapter, so unregistering removes that same wrapper object.
     */
    private Map<RecyclerView.AdapterDataObserver, HeaderShiftObserver> shiftedObservers = new HashMap<>();

    protected RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    /**
     * Header types take the 100 values starting at Integer.MIN_VALUE; the wrapped adapter's own
     * view types must stay outside this range and the footer range to be routed to it.
     */
    public static boolean isHeaderViewType(int viewType) {
        return viewType < Integer.MIN_VALUE + 100;
    }

    /**
     * Footer types take the next 100 values, Integer.MIN_VALUE + 100 up to Integer.MIN_VALUE +
     * 199.
     */
    public static boolean isFooterViewType(int viewType) {
        return (viewType == Integer.MIN_VALUE + 100) ||
                (viewType >= Integer.MIN_VALUE + 100 && viewType < Integer.MIN_VALUE + 200);
    }

    public void addHeader(View view) {
        // A view already in the list is ignored, so each view appears at most once and no refresh
        // is sent for a repeat.
        if (!headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public boolean hasHeaders() {
        return !headers.isEmpty();
    }

    public void addFooter(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public boolean hasFooters() {
        return !footers.isEmpty();
    }

    public boolean isFooter(View view) {
        if (view == null || footers.size() == 0) {
            return false;
        }
        for (View v : footers) {
            if (view == v) {
                return true;
            }
        }
        return false;
    }

    public boolean isHeader(View view) {
        if (view == null || headers.size() == 0) {
            return false;
        }
        for (View v : headers) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    public void removeHeader(View view) {
        // A null or unknown view is ignored without a refresh.
        if (isHeader(view)) {
            headers.remove(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View view) {
        if (isFooter(view)) {
            footers.remove(view);
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type encodes the list index, e.g. type Integer.MIN_VALUE + 1 gives
        // headers.get(1) and Integer.MIN_VALUE + 100 gives footers.get(0); the stored View itself
        // becomes the holder's item view.
        if (isHeaderViewType(viewType)) {
            return new FixedViewHolder(headers.get(viewType - Integer.MIN_VALUE));
        } else if (isFooterViewType(viewType)) {
            return new FixedViewHolder(footers.get(viewType - (Integer.MIN_VALUE + 100)));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header and footer views are shown as stored, so they need no binding.
        if (isHeaderViewType(type) || isFooterViewType(type)) {
            return;
        }
        // Wrapped positions start after the headers, e.g. with 2 headers adapter position 2 binds
        // wrapped position 0.
        int wrapPosition = position - headers.size();
        wrappedAdapter.onBindViewHolder(holder, wrapPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null wrapped adapter counts as having no items, which leaves just the headers and
        // footers.
        if (wrappedAdapter != null) {
            count += wrappedAdapter.getItemCount();
        }
        count += headers.size();
        count += footers.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example with 2 headers, 3 wrapped items and 1 footer: positions 0 and 1 give
        // Integer.MIN_VALUE and Integer.MIN_VALUE + 1, and positions 2 to 4 become wrapped
        // positions 0 to 2 and use the wrapped types. Position 5 becomes 3, which is past the 3
        // items, so it gets Integer.MIN_VALUE + 100 + (3 - 3).
        if (!headers.isEmpty() && position < headers.size()) {
            viewType = Integer.MIN_VALUE + position;
        } else {
            if (!headers.isEmpty()) {
                position -= headers.size();
            }
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                viewType = wrappedAdapter.getItemViewType(position);
            } else {
                viewType = Integer.MIN_VALUE + 100;
                if (wrappedAdapter != null) {
                    viewType += position - wrappedAdapter.getItemCount();
                } else {
                    viewType += position;
                }
            }
        }
        return viewType;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is also registered on the wrapped adapter, through a HeaderShiftObserver,
        // so its change notifications reach the RecyclerView directly, moved past the headers.
        // This is why data changes go to the wrapped adapter.
        super.registerAdapterDataObserver(observer);
        if (wrappedAdapter != null) {
            HeaderShiftObserver shifted = new HeaderShiftObserver(observer);
            shiftedObservers.put(observer, shifted);
            wrappedAdapter.registerAdapterDataObserver(shifted);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // This undoes both the direct registration and the shifted wrapper added in
        // registerAdapterDataObserver.
        super.unregisterAdapterDataObserver(observer);
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(shiftedObservers.remove(observer));
        }
    }

    /**
     * Passes the wrapped adapter's notifications on with positions counted in this adapter, e.g.
     * with 2 headers, an insert at wrapped position 0 reaches the RecyclerView as position 2.
     */
    private class HeaderShiftObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.AdapterDataObserver observer;

        HeaderShiftObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            // A full refresh carries no positions, so it passes through unshifted.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // The header count is read at each notification, so headers added after registration
            // are still counted.
            observer.onItemRangeChanged(positionStart + headers.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            observer.onItemRangeMoved(fromPosition + headers.size(), toPosition + headers.size(), itemCount);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The call is forwarded so the wrapped adapter gets the attach and detach callbacks it
        // would get if it were used directly.
        super.onAttachedToRecyclerView(recyclerView);
        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (wrappedAdapter != null) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Ids follow the same layout as getItemViewType: headers and footers get ids in the same
        // reserved ranges, and wrapped items keep the wrapped adapter's ids at their shifted
        // positions.
        if (!headers.isEmpty() && position < headers.size()) {
            itemId = Integer.MIN_VALUE + position;
        } else {
            if (!headers.isEmpty()) {
                position -= headers.size();
            }
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                itemId = wrappedAdapter.getItemId(position);
            } else {
                itemId = Integer.MIN_VALUE + 100;
                if (wrappedAdapter != null) {
                    itemId += position - wrappedAdapter.getItemCount();
                } else {
                    itemId += position;
                }
            }
        }
        return itemId;
    }

    /**
     * Fixed view holder
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
