package com.sydetec.dailycast.achilles.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter in which ValueItem entries are headers. The header of the section at the
 * top is pinned into a separate container by StickyHeaderDecoration.
 */
public abstract class StickyHeaderAdapter<T extends Item<M>, M> extends RecyclerView.Adapter {
    /**
     * First item seen for each view type
     */
    private HashMap<Integer, T> itemsByViewType = new HashMap<Integer, T>();
    /**
     * Container for sticky header item
     */
    private ViewGroup headerContainer;
    /**
     * Scroll listener that keeps the sticky header up to date
     */
    private StickyHeaderDecoration stickyDecoration = null;
    /**
     * RecyclerView that bind with this adapter
     */
    protected RecyclerView recyclerView;
    /**
     * Item list
     */
    private List<T> items;
    /**
     * Layout inflater
     */
    protected LayoutInflater inflater;

    /**
     * Sticky enabled or disabled
     */
    private boolean stickyEnabled;

    /**
     * Set the container for sticky header and enable sticky headers
     */
    public void setStickyHeaderContainer(ViewGroup stickyHeaderContainer) {
        if (stickyHeaderContainer == null) {
            throw new IllegalArgumentException("stickyHeaderContainer can not be null");
        }
        this.headerContainer = stickyHeaderContainer;
        // A second call keeps the existing decoration, which still holds the first container.
        updateSticky(true);
    }

    private void updateSticky(boolean sticky) {
        stickyEnabled = sticky;
        if (stickyEnabled) {
            if (stickyDecoration == null) {
                stickyDecoration = new StickyHeaderDecoration(headerContainer, this);
                // If the adapter has no RecyclerView yet, the decoration stays detached until
                // onAttachedToRecyclerView attaches it.
                if (!stickyDecoration.isAttached()) {
                    stickyDecoration.attachTo(recyclerView);
                }
            }
        } else {
            if (stickyDecoration != null) {
                stickyDecoration.detachFrom(recyclerView);
                stickyDecoration = null;
            }
        }
    }

    /**
     * Set item list
     */
    public void setItems(List<T> items) {
        // The list is kept by reference, so later changes made by the caller reach the adapter
        // without any notification.
        this.items = items;
        notifyDataSetChanged();
    }

    private void ensureItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
    }

    /**
     * Insert a item in items at index
     */
    protected void addItem(T item, int position) {
        // The position may equal getItemCount() to append. A null item or an out-of-range position
        // is ignored silently.
        if (item != null && position >= 0 && position <= getItemCount()) {
            ensureItems();
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    /**
     * Append items to current list
     */
    protected void addItems(List<T> items) {
        if (items != null) {
            ensureItems();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

        /**
         * Remove the item at index
         *
         * @return True if remove success
         */
        protected boolean removeItem(int index) {
            if (index >= 0 && index < getItemCount()) {
                items.remove(index);
                notifyItemRemoved(index);
                return true;
            }
            return false;
        }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    /**
     * Get the index of item in list
     *
     * @return On success, the index of the given item in the list is returned, -1 if not found.
     */
    public int indexOfItem(T item) {
        if (item == null || items == null || items.isEmpty()) {
            return -1;
        }
        // Matches by equals(). If several items are equal, the first one's index is returned, and
        // the decoration relies on this to locate headers.
        return items.indexOf(item);
    }

    /**
     * Get header item at index. Which header item may be found at: {@code 0}
     * to {@code position} If sticky header disabled, this method will return null
     *
     * @return Header item if exists or null
     */
    public ValueItem findStickyHeaderAt(int position) {
        if (!stickyEnabled) {
            return null;
        }
        // Walks back toward 0, so the cost grows with the distance to the previous header. Returns
        // null if no header is at or before position.
        if (position >= 0 && position < getItemCount()) {
            while (position >= 0) {
                T item = getItem(position);
                if (isStickyItem(item)) {
                    return (ValueItem)item;
                }
                position--;
            }
        }

        return null;
    }

    /**
     * Determine if the given item is a sticky header item
     * @return True if the item is sticky header
     */
    public boolean isStickyItem(T item) {
        return item != null && item instanceof ValueItem;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Only a view type is given here. The holder kind is decided by the first item cached for
        // that type in getItemViewType, so one view type must not mix headers and plain items. An
        // uncached type falls through to a plain item holder.
        if (isStickyItem(getCachedItem(viewType))) {
            return onCreateStickyHeaderViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = getItem(position);
        if (isStickyItem(item)) {
            onBindStickyHeaderViewHolder(holder, item.getValue(), position);
        } else {
            onBindItemViewHolder(holder, item.getValue(), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        T item = getItem(position);
        assert (item != null);
        // RecyclerView asks for the view type before creating a holder, which fills the cache that
        // onCreateViewHolder reads.
        cacheItemType(item);
        return item.getViewType();
    }

    private void cacheItemType(T item) {
        if (item != null && !itemsByViewType.containsKey(item.getViewType())) {
            itemsByViewType.put(item.getViewType(), item);
        }
    }

    private T getCachedItem(int viewType) {
        return itemsByViewType.get(viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // Attaches a decoration that was created before the adapter had a RecyclerView.
        if (stickyDecoration != null && stickyEnabled) {
            stickyDecoration.attachTo(this.recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;

        // The decoration is discarded while sticky stays enabled. Reattaching shows no header
        // until setStickyHeaderContainer is called again.
        if (stickyDecoration != null) {
            stickyDecoration.detachFrom(recyclerView);
            stickyDecoration = null;
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateStickyHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, M item, int index);

    public abstract void onBindStickyHeaderViewHolder(RecyclerView.ViewHolder holder, M item, int index);
}
