/*
 * Base RecyclerView decoration. For each attached child that has an adapter position and is not
 * hidden by the visibility provider, onDraw asks the subclass for a rectangle and fills it with a
 * line or the drawable. getItemOffsets asks the subclass for the room to leave. Which of the two
 * is drawn is fixed once in the constructor: a paint provider selects PAINT, and otherwise the
 * theme's listDivider drawable is used at every position.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws one divider under each list item. Subclasses place it (getDividerBound) and reserve its
 * room (setItemOffsets); the providers give its paint, size or drawable per adapter position.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Chosen once in the constructor and read on every draw.
     */
    protected enum DividerType {
        DRAWABLE, PAINT
    }

    protected DividerType dividerType;
    protected boolean insideItem;
    /**
     * Called by onDraw and getItemOffsets without a null check, so it must be non-null; the
     * Builder's default hides nothing.
     */
    protected VisibilityProvider visibilityProvider;
    protected PaintProvider paintProvider;
    protected SizeProvider sizeProvider;
    /**
     * Set only in DRAWABLE mode; it stays null when a paint provider is given.
     */
    protected DrawableProvider drawableProvider;

    protected FlexibleDividerDecoration(Builder builder) {
        visibilityProvider = builder.visibilityProvider;
        paintProvider = builder.paintProvider;
        sizeProvider = builder.sizeProvider;
        // With a paint provider the theme is never read.
        if (paintProvider != null) {
            dividerType = DividerType.PAINT;
        } else {
            dividerType = DividerType.DRAWABLE;
            // Without a paint the theme's list divider is drawn.
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            // Read once here; the same Drawable instance serves every position, which is why
            // onDraw resets its bounds before each draw.
            final Drawable divider = a.getDrawable(0);
            // The TypedArray is recycled as soon as the drawable has been taken out.
            a.recycle();
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable getDividerDrawable(int position, RecyclerView parent) {
                    return divider;
                }
            };
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn; positions scrolled off screen have no child here.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same skip rule as getItemOffsets, so no divider is drawn where no room was reserved.
            if (position == RecyclerView.NO_POSITION || visibilityProvider.shouldHideDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            if (dividerType == DividerType.PAINT) {
                Paint paint = paintProvider.getDividerPaint(position, parent);
                // The rectangle is used as a line from its top-left to its bottom-right corner, so
                // a horizontal line needs equal top and bottom; the paint's stroke width gives the
                // thickness.
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            } else {
                Drawable drawable = drawableProvider.getDividerDrawable(position, parent);
                // Bounds are set on every draw because one drawable instance may be shared across
                // positions.
                drawable.setBounds(bounds);
                drawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Hidden dividers and views without a position reserve no room, so no empty gap is left.
        if (position == RecyclerView.NO_POSITION || visibilityProvider.shouldHideDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    /**
     * Called only for positions whose divider is shown.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface PaintProvider {
        Paint getDividerPaint(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int getDividerSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable getDividerDrawable(int position, RecyclerView parent);
    }

    /**
     * T is the concrete builder type, so setters chained on a subclass builder keep returning that
     * subclass; the (T) casts are unchecked.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        /**
         * The default shows a divider at every position.
         */
        private VisibilityProvider visibilityProvider = new VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                return false;
            }
        };
        private PaintProvider paintProvider;
        private SizeProvider sizeProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T setVisibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        public T setPaintProvider(PaintProvider provider) {
            paintProvider = provider;
            return (T) this;
        }

        public T setSizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return (T) this;
        }

        protected void checkParams() {
            // A paint divider's thickness comes from the paint itself, so a separate size provider
            // is refused.
            if (paintProvider != null && sizeProvider != null) {
                throw new IllegalArgumentException("The size of a paint divider is its stroke width");
            }
        }
    }
}
