/*
 * Shows a copy of the current section header in a separate container view while a RecyclerView
 * scrolls, using StickyHeaderAdapter to find header items. On every scroll it takes the first
 * visible child, asks the adapter for the nearest header at or above it, and puts that position's
 * holder into the container. The holder is reused from the list when on screen, or else created
 * and measured by hand. stickyPosition and stickyHolder together describe what is shown and are
 * reset by clearHeader. translateHeader then slides the header out as the next one approaches.
 */
package com.sydetec.dailycast.achilles.sticky;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class StickyHeaderDecoration extends RecyclerView.OnScrollListener {
    private StickyHeaderAdapter adapter;

    private ViewGroup container;

    /**
     * -1 when no header is shown. Comparing against it lets scroll events skip rebuilding while
     * the header stays the same.
     */
    private int stickyPosition = -1;

    private RecyclerView recyclerView;

    private RecyclerView.ViewHolder stickyHolder;

    public StickyHeaderDecoration(ViewGroup container, StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        this.container = container;
    }

    public boolean isAttached() {
        return recyclerView != null;
    }

    /**
     * Re-attaching first removes the listener and header from any previous list. The first refresh
     * is posted to the list's message queue rather than run now, because a list with no children
     * would only clear the header.
     */
    public void attachTo(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(this);
            clearHeader();
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(this);
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshHeader();
                }
            });
        }
    }

    public void detachFrom(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            this.recyclerView.removeOnScrollListener(this);
            clearHeader();
            this.recyclerView = null;
        }
    }

    private void refreshHeader() {
        if (container != null) {
            // showHeader writes the header's size into the container's layout params, so they must
            // exist; wrap-content FrameLayout params are supplied when they are missing.
            if (container.getLayoutParams() == null) {
                container.setLayoutParams(createLayoutParams());
            }
            updateHeader(false);
        }
    }

    private void updateHeader(boolean force) {
        if (container == null || recyclerView == null || recyclerView.getChildCount() == 0) {
            clearHeader();
            return;
        }

        int position = findHeaderPosition(-1);
        if (position < 0 || position >= adapter.getItemCount()) {
            clearHeader();
        } else {
            bindHeader(position, force);
        }
    }

    private void bindHeader(int position, boolean force) {
        // A new header position replaces the holder. The same position keeps the current holder
        // and rebinds it only when force is true.
        if (stickyPosition != position) {
            stickyPosition = position;
            RecyclerView.ViewHolder holder = createHeaderHolder(position);
            if (stickyHolder != holder) {
                setHeaderHolder(holder);
            }
        } else {
            if (force && stickyHolder != null) {
                adapter.onBindViewHolder(stickyHolder, stickyPosition);
                showHeader();
            }
        }
        translateHeader();
    }

    private void translateHeader() {
        if (stickyHolder != null) {
            int translateX = 0;
            int translateY = 0;
            int spanCount = 1;

            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
            }

            // Scans children from index spanCount down to 1, i.e. the row after the first (one
            // child for a linear list, three for a 3-span grid). A child under a different header
            // whose leading edge is inside the list pushes the header: with a header height of 48
            // and that child's top at 30, translateY = min(30 - 48, 0) = -18, so the header shifts
            // up 18 px. The first negative offset wins.
            for (int i = spanCount; i > 0; i--) {
                View child = recyclerView.getChildAt(i);
                if (child == null) {
                    continue;
                }
                int position = findHeaderPosition(recyclerView.getChildAdapterPosition(child));
                if (stickyPosition != position) {
                    if (getOrientation(recyclerView) == LinearLayoutManager.HORIZONTAL) {
                        if (child.getLeft() > 0) {
                            int width = stickyHolder.itemView.getMeasuredWidth();
                            translateX = Math.min(child.getLeft() - width, 0);
                            if (translateX < 0) {
                                break;
                            }
                        }
                    } else {
                        if (child.getTop() > 0) {
                            int height = stickyHolder.itemView.getMeasuredHeight();
                            translateY = Math.min(child.getTop() - height, 0);
                            if (translateY < 0) {
                                break;
                            }
                        }
                    }
                }
            }
            stickyHolder.itemView.setTranslationX(translateX);
            stickyHolder.itemView.setTranslationY(translateY);
        }
    }

    private void setHeaderHolder(RecyclerView.ViewHolder holder) {
        if (stickyHolder != null) {
            // Release the old holder and its view
            unbindHolder(stickyHolder);
        }

        stickyHolder = holder;
        if (stickyHolder != null) {
            // Keeps the RecyclerView from recycling this holder while its view sits in the
            // container; unbindHolder turns recycling back on.
            stickyHolder.setIsRecyclable(false);
            showHeader();
        }
    }

    /**
     * Find the header position by child view position in list
     *
     * @param position -1 to use the first visible child
     * @return the header position, or -1 if there is none
     */
    private int findHeaderPosition(int position) {
        if (position == -1) {
            View child = recyclerView.getChildAt(0);
            // A child without an adapter position yields -1 here, and findStickyHeaderAt then
            // returns null, so the result is -1.
            position = recyclerView.getChildAdapterPosition(child);
        }
        ValueItem header = adapter.findStickyHeaderAt(position);
        if (header != null) {
            return adapter.indexOfItem(header);
        } else {
            return -1;
        }
    }

    private RecyclerView.ViewHolder createHeaderHolder(int position) {
        // Reuse the holder the list already shows for this position. Otherwise create and bind one
        // outside the list and measure it here, since the list never lays it out.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            int widthSpec;
            int heightSpec;

            // The axis across the scroll direction is measured exactly at the list's size and the
            // scrolling axis is left unspecified. getChildMeasureSpec then subtracts the list's
            // padding and applies the item's layout params, which must not be null.
            if (getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY);
            }
            View view = holder.itemView;
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft()
                + recyclerView.getPaddingRight(), view.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop()
                + recyclerView.getPaddingBottom(), view.getLayoutParams().height);
            view.measure(childWidthSpec, childHeightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return holder;
    }

    private void showHeader() {
        View childView = stickyHolder.itemView;
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The container takes the header's measured size. The view is then detached from whichever
        // list or container holds it and added at full width.
        layoutParams.width = childView.getMeasuredWidth();
        layoutParams.height = childView.getMeasuredHeight();
        detachView(childView);
        container.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * GridLayoutManager extends LinearLayoutManager and reports its own orientation; any other
     * layout manager is treated as horizontal.
     */
    private static int getOrientation(RecyclerView rv) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).getOrientation();
        } else {
            return LinearLayoutManager.HORIZONTAL;
        }
    }

    private static ViewGroup.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void clearHeader() {
        if (stickyHolder != null) {
            unbindHolder(stickyHolder);
            stickyHolder = null;
            stickyPosition = -1;
        }
    }

    private void unbindHolder(RecyclerView.ViewHolder holder) {
        View stickyView = holder.itemView;
        detachView(stickyView);
        // Resets the translation and turns recycling back on, so the view returns to the list
        // unshifted.
        stickyView.setTranslationX(0);
        stickyView.setTranslationY(0);
        holder.setIsRecyclable(true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Each scroll event re-finds the header. When the header is unchanged, stickyPosition
        // skips rebuilding, but the translation is always recomputed.
        updateHeader(false);
    }

    private void detachView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)parent;
            viewGroup.removeView(view);
        }

        try {
            // RecyclerView layout params are put back so the view can be returned to the list. Any
            // exception from setLayoutParams is printed and ignored.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
