/*
 * Provides the remove, reset and add hooks for BaseItemAnimator, moving item views along the x
 * axis by the root view's width. A removed holder slides left by that width. An added holder is
 * first placed at that offset and then slides back to zero. Both animations use the base class's
 * durations, delays and interpolator.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * Slides removed items out to the left and added items back in from the left.
 */
public class SlideItemAnimator extends BaseItemAnimator {
    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX((float) -holder.itemView.getRootView().getWidth())
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new RemoveFinishedListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void resetForAnimation(RecyclerView.ViewHolder holder) {
        // Places the view one root-view width to the left, so the add animation starts from that
        // full offset.
        ViewCompat.setTranslationX(holder.itemView, (float)-holder.itemView.getRootView().getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(0.0F)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new AddFinishedListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
}
