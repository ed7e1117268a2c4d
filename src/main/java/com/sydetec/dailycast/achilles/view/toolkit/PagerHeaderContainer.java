/*
 * Moves this header up as a linked RecyclerView scrolls. It follows the top of the list's first
 * item but stops at a limit that leaves minOffset pixels of the header on screen.
 * setAssociateRecyclerView attaches the scroll listener, and the recycler must use a
 * LinearLayoutManager or the cast fails.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

public class PagerHeaderContainer extends RelativeLayout {
    /**
     * Pixels of the header that stay visible when it is fully collapsed.
     */
    protected int minOffset;

    public PagerHeaderContainer(Context context) {
        super(context);
    }

    public PagerHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerHeaderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinOffset(int offset) {
        this.minOffset = offset;
    }

    public void setAssociateRecyclerView(RecyclerView rv) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final View child = linearLayoutManager.findViewByPosition(0);

                // Example: a header 300 px high with minOffset 80 stops at a translation of -220.
                final int minOffsetY = -PagerHeaderContainer.this.getHeight() + PagerHeaderContainer.this.minOffset;

                // Once item 0 is no longer laid out, the header is held at its collapsed position.
                if (child == null) {
                    PagerHeaderContainer.this.setHeaderTranslationY(minOffsetY);
                } else {
                    PagerHeaderContainer.this.setHeaderTranslationY(Math.max(linearLayoutManager.getDecoratedTop(child), minOffsetY));
                }
            }
        });
    }

    /**
     * Moves the whole container; protected so subclasses can override it.
     */
    protected void setHeaderTranslationY(int top) {
        ViewHelper.setTranslationY(this, top);
    }
}
