/*
 * Moves a FeedActionBar up and down inside a CoordinatorLayout as a RecyclerView below it scrolls.
 * Every nested scroll is accepted; handleNestedScroll saves the bar, registers scrollListener on
 * the first RecyclerView it sees, and lets the bar follow the consumed scroll only while the bar
 * is expanded or the list shows its first item. For a collapsed bar, scrollListener then hides it
 * once the list is past its first item, and when scrolling stops at the top it shows the bar again
 * and scrolls back to position 0. The bar's translation stays within [-height, 0].
 */
package com.sydetec.dailycast.achilles.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.sydetec.dailycast.achilles.view.FeedActionBar;

public class FeedActionBarBehavior extends CoordinatorLayout.Behavior<FeedActionBar> {

    /**
     * The first RecyclerView seen; only this one gets scrollListener, and it gets it once.
     */
    private RecyclerView recyclerView;
    /**
     * Set in handleNestedScroll before scrollListener is ever registered, so the listener always
     * finds it non-null.
     */
    private FeedActionBar actionBar;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!actionBar.isExpanded()) {
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // At rest with the first visible position at 0, the bar is shown again in full.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        actionBar.setTranslationY(0);
                        // Uses the saved RecyclerView rather than the callback argument; both are
                        // the same list, since the listener is registered only on that one.
                        FeedActionBarBehavior.this.recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!actionBar.isExpanded()) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // When the first visible position is past 0, the bar is pushed fully off the top.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    actionBar.setTranslationY(-actionBar.getHeight());
                }
            }
        }
    };

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FeedActionBar child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FeedActionBar child, View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /**
     * CoordinatorLayout creates behaviors named in layout XML through this (Context, AttributeSet)
     * constructor.
     */
    public FeedActionBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, FeedActionBar actionBar, View directTargetChild, View target, int nestedScrollAxes) {
        return true;
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FeedActionBar child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        actionBar = child;
        // In the expanded state the checks below are skipped and the bar always follows the
        // scroll.
        if (!actionBar.isExpanded()) {
            boolean hide;
            if (target instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) target;
                if (this.recyclerView == null) {
                    this.recyclerView = recyclerView;
                    this.recyclerView.addOnScrollListener(scrollListener);
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // The bar follows the scroll only while the first visible position is 0. Past that it stays hidden by
                    // its full height.
                    if (firstVisibleItem == 0) {
                        hide = true;
                    } else {
                        actionBar.setTranslationY(-actionBar.getHeight());
                        hide = false;
                    }
                } else {
                    // Without a LinearLayoutManager the first visible position can't be read, so
                    // the collapsed bar is left where it is.
                    hide = false;
                }
            } else {
                // Other scrolling views likewise leave a collapsed bar untouched.
                hide = false;
            }

            if (!hide) {
                return;
            }
        }

        // Reached only when expanded, or when not expanded with the first visible position at 0.
        translateView(child, dyConsumed);
    }

    // 平移范围限制在 [-view高度, 0]
    private void translateView(View view, int dy) {
        // dy is subtracted, so scrolling down (positive dy) lifts the bar. With height 120 and
        // translation -30: dy 50 gives -80; dy 100 gives -130, clamped to -120; dy -40 gives 10,
        // clamped to 0.
        float newTranslation = view.getTranslationY() - dy;
        if (newTranslation > 0) {
            newTranslation = 0;
        } else if (newTranslation < 0 && Math.abs(newTranslation) > view.getHeight()) {
            newTranslation = -view.getHeight();
        }

        // Skips setTranslationY when the clamp leaves the value unchanged, for example when
        // scrolling further at either end of the range.
        if (newTranslation != view.getTranslationY()) {
            view.setTranslationY(newTranslation);
        }
    }
}
