/*
 * Sizes, fades and positions a TopStickHeaderCardView that is kept just below a FeedActionBar as a
 * RecyclerView scrolls. layoutDependsOn ties the card to the bar and saves the bar and its height,
 * and onDependentViewChanged places the card at the bar's bottom edge. Nested scroll callbacks
 * only capture the card and the first RecyclerView, on which scrollListener is registered once,
 * and that listener does the work. While the list is at its second item, the card's height follows
 * the scroll between stickHeight and expandedHeight; when scrolling stops, the card snaps expanded
 * at the top or collapsed past the second item.
 */
package com.sydetec.dailycast.achilles.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.ViewUtils;
import com.sydetec.dailycast.achilles.view.FeedActionBar;
import com.sydetec.dailycast.achilles.view.v3.TopStickHeaderCardView;

public class TopStickBehavior extends CoordinatorLayout.Behavior<TopStickHeaderCardView> {


    /**
     * Captured from the first accepted nested scroll; scrollListener does nothing while it is null
     * or gone.
     */
    private TopStickHeaderCardView headerCard;
    private RecyclerView recyclerView;

    /**
     * 置顶item的高度
     */
    static int stickHeight = 0;
    /**
     * 置顶item的expand高度
     */
    private int expandedHeight = 0;
    private FeedActionBar actionBar;
    /**
     * Read once when the dependency is found; while it is 0, the alpha update at position 0 is
     * skipped.
     */
    private int actionBarHeight;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (headerCard != null && !headerCard.isGone()) {
                    int firstPosition = ((LinearLayoutManager) recyclerView.
                            getLayoutManager()).findFirstVisibleItemPosition();
                    final TopStickHeaderCardView hcv = headerCard;
                    headerCard.clearAnimation();
                    // At the top, the card animates to full height over 50 ms with alpha 0 and no
                    // delete button; past the second item, it collapses at once to stickHeight
                    // with the button shown. At position 1 it keeps the height applyHeight gave
                    // it.
                    if (firstPosition == 0) {
                        hcv.setExpanded(true);
                        // Starts from the layout height that applyHeight last set, so a shrunken
                        // card grows back from that size.
                        ValueAnimator height = ValueAnimator.ofInt(
                                hcv.getLayoutParams().height, expandedHeight);
                        height.setDuration(50).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                ViewGroup.LayoutParams tempParams = headerCard.getLayoutParams();
                                tempParams.height = value;
                                headerCard.requestLayout();
                                headerCard.applyAlpha(0);
                                headerCard.setStickyDeleteButtonVisibility(false);
                            }
                        });
                        height.start();

                    } else if (firstPosition > 1) {
                        hcv.setExpanded(false);
                        ViewGroup.LayoutParams tempParams = hcv.getLayoutParams();
                        tempParams.height = stickHeight;
                        hcv.setStickyDeleteButtonVisibility(true);
                        hcv.requestLayout();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                if (headerCard != null && !headerCard.isGone()) {
                    int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Scrolling down (dy > 0) always shrinks the card; scrolling up grows it only
                    // while the first visible child's bottom is still at least stickHeight.
                    if (firstPosition == 1) {
                        View firstIView = recyclerView.getChildAt(0);
                        if (firstIView.getBottom() >= stickHeight && dy < 0) {
                            applyHeight(headerCard, dy);
                        } else if (dy > 0) {
                            applyHeight(headerCard, dy);
                        }
                    } else if (firstPosition == 0) {
                        float currentY = Math.abs(headerCard.getY());
                        if (actionBar != null && actionBarHeight != 0) {
                            // Fades in as the card rises: with a bar height of 120, a card at y 30
                            // gives 1 - 30/120 = 0.75, and a card at y 0 gives 1.
                            float alpha = 1 - currentY / actionBarHeight;
                            headerCard.applyAlpha(alpha);
                        }
                    }
                }
            }

        }
    };

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TopStickHeaderCardView
            child, View dependency) {
        return dependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TopStickHeaderCardView child,
                                          View dependency) {
        return updateHeaderPosition(parent, child, dependency);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, TopStickHeaderCardView
            child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, TopStickHeaderCardView child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    public TopStickBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        // stickHeight is static, so each new behavior rewrites it for every instance.
        stickHeight = res.getDimensionPixelOffset(R.dimen.sticky_top_stick_height);
        // A 1080-pixel-wide screen gives 1080 / 2.40 = 450.
        expandedHeight = ViewUtils.divideToInt(res.getDisplayMetrics().widthPixels, 2.40f);
    }

    public boolean dependsOn(CoordinatorLayout parent, TopStickHeaderCardView child, View dependency) {
        // Only a FeedActionBar counts as a dependency; finding it also saves the bar and its
        // current height.
        if (dependency instanceof FeedActionBar) {
            actionBar = (FeedActionBar) dependency;
            actionBarHeight = actionBar.getHeight();
            return true;
        } else {
            return false;
        }
    }

    public boolean updateHeaderPosition(CoordinatorLayout parent, TopStickHeaderCardView child,
                                        View dependency) {
        // The card sits at the bar's bottom edge: a bar at y -40 with height 120 puts the card at
        // 80.
        float y = dependency.getY() + dependency.getHeight();
        child.setY(y);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, TopStickHeaderCardView stickView, View directTargetChild, View target, int nestedScrollAxes) {
        if (headerCard == null) {
            headerCard = stickView;
        }
        return true;
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, TopStickHeaderCardView stickView, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, stickView, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Gone cards and targets that are not RecyclerViews are ignored here.
        if (!stickView.isGone() && target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            if (this.recyclerView == null) {
                this.recyclerView = recyclerView;
                this.recyclerView.addOnScrollListener(scrollListener);
            }

            if (headerCard == null) {
                headerCard = stickView;
            }
        }
    }

    /**
     * 调整置顶高度
     *
     * @param t     the topview
     * @param deltaY consumed y
     */
    private void applyHeight(TopStickHeaderCardView t, int deltaY) {
        // deltaY is subtracted, so scrolling down shrinks the card and scrolling up grows it,
        // clamped to [stickHeight, expandedHeight].
        int height = t.getHeight() - deltaY;
        ViewGroup.LayoutParams lp = t.getLayoutParams();
        if (height < stickHeight) {
            height = stickHeight;
        } else if (height > expandedHeight) {
            height = expandedHeight;
        }

        lp.height = height;
        t.requestLayout();

        // Fraction of the way from collapsed to expanded: with stickHeight 100 and expandedHeight
        // 450, a height of 275 gives 0.5.
        float hexe = (float) (height - stickHeight) / (float) (expandedHeight - stickHeight);
        float curAlpha = t.getCurrentAlpha();
        float alpha = 1f - hexe;
        // Alpha is never lowered here: the target 1 - fraction applies only when it exceeds the
        // current alpha, so a target of 0.5 leaves a card already at 0.8 at 0.8.
        alpha = curAlpha > alpha ? curAlpha : alpha;
        t.applyAlpha(alpha);
        // The expanded and delete-button states hold only at the exact ends of the range, which
        // the clamps above make reachable.
        t.setExpanded(height == expandedHeight);
        t.setStickyDeleteButtonVisibility(height == stickHeight);
    }
}
