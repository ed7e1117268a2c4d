package com.sydetec.dailycast.achilles.view.v3;

import android.support.v4.view.ai;
import android.support.v7.widget.RecyclerView;

/**
 * Slides removed items out to the left and added items back in from the left.
 */
public class SlideItemAnimator extends BaseItemAnimator {
    @Override
    protected void animateRemove(final RecyclerView.u holder) {
        // The target is the negative width of the root view, so the item travels the full window
        // width, not just its own width.
        ai.s(holder.a_4)
                .b((float) -holder.a_4.getRootView().getWidth())
                .a(f())
                .a(interpolator)
                .a(new RemoveFinishedListener(holder))
                .b(getRemoveDelay(holder))
                .c();
    }

    @Override
    protected void resetForAnimation(RecyclerView.u holder) {
        // Added items start at the same left offset that removed items slide to, and animateAdd
        // brings them back to 0.
        ai.a(holder.a_4, (float)-holder.a_4.getRootView().getWidth());
    }

    @Override
    protected void animateAdd(final RecyclerView.u holder) {
        ai.s(holder.a_4)
                .b(0.0F)
                .a(e())
                .a(interpolator)
                .a(new AddFinishedListener(holder))
                .b(getAddDelay(holder))
                .c();
    }
}
