/*
 * Draws dividers under RecyclerView rows and decides, for each row, where the divider sits and how
 * much space it reserves. The builder collects a margin provider along with the inherited paint,
 * size or drawable providers, and build checks them before the decoration copies the margin
 * provider. The horizontal extent comes from parent padding, per-position margins and the child's
 * X translation. The vertical placement depends on the divider type and on whether the divider is
 * drawn inside the item.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends FlexibleDividerDecoration {

    public interface MarginProvider {

        int getLeftMargin(int position, RecyclerView parent);

        int getRightMargin(int position, RecyclerView parent);

    }


    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * Margins default to zero, so without setMarginProvider dividers span the parent's padded
         * width.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int getLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public Builder setMarginProvider(MarginProvider marginProvider) {
            this.marginProvider = marginProvider;
            return this;
        }

        public DividerDecoration build() {
            checkParams();
            return new DividerDecoration(this);
        }
    }

    private MarginProvider marginProvider;

    protected DividerDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        // The child's translation is added so the divider moves with a row that is being animated.
        final Rect bounds = new Rect(0, 0, 0, 0);
        final int parentTranslationX = (int) ViewCompat.getTranslationX(child);
        final int parentTranslationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
            .getLayoutParams();

        // spacing
        bounds.left = parent.getPaddingLeft()
            + marginProvider.getLeftMargin(position, parent) + parentTranslationX;
        bounds.right = parentTranslationX
            + parent.getWidth()
            - parent.getPaddingRight()
            - marginProvider.getRightMargin(position, parent);

        // divider size
        final int size = getDividerSize(position, parent);

        // A drawable divider has real height. Inside the item it covers the last size pixels above
        // the child's bottom plus bottom margin; otherwise it starts at that edge and extends
        // below it.
        if (dividerType == DividerType.DRAWABLE) {
            if (insideItem) {
                bounds.bottom = parentTranslationY + child.getBottom()
                    + params.bottomMargin;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = parentTranslationY + child.getBottom()
                    + params.bottomMargin;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // A paint divider is a zero-height line at the stroke's centre, shifted by half the
            // size so the stroke lies inside or outside the item. For example, with bottom 200,
            // margin 0, size 4 and drawn outside, top = bottom = 202, so the stroke covers 200 to
            // 204.
            if (insideItem) {
                bounds.top = parentTranslationY + child.getBottom()
                    + params.bottomMargin - (size / 2);
            } else {
                bounds.top = parentTranslationY + child.getBottom()
                    + params.bottomMargin + (size / 2);
            }
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Inside dividers overlap the item and need no extra space; outside dividers reserve their
        // size below the row.
        if (insideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    /**
     * The size comes from the first provider that is set, in this order: paint stroke width,
     * explicit size, drawable intrinsic height. With none set it throws.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.getDividerPaint(position, parent)
                .getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.getDividerSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDividerDrawable(position, parent).getIntrinsicHeight();
        }
        throw new RuntimeException("failed to get size");
    }
}
