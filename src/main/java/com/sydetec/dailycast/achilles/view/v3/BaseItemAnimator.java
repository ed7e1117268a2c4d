/*
 * RecyclerView item animator that queues removals, additions and moves as RecyclerView reports
 * them and starts them together in runPendingAnimations. The running list holds every holder whose
 * animation has started. FinishedListener.onAnimationEnd is the only code that takes a holder out
 * of it, so a subclass's remove and add animations need a RemoveFinishedListener or
 * AddFinishedListener, or isRunning stays true. dispatchAnimationsFinished is sent once neither
 * the pending lists nor running hold anything. endAnimation and endAnimations move queued work
 * straight to its end state.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses give only the remove and add animations. Changes are collected
 * and run on runPendingAnimations: removals first, then moves, then additions. Other items slide
 * to their new places; changed items are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Linear by default; the move animation here does not use it.
     */
    protected Interpolator interpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();

    /**
     * Holders whose animation has started but not yet ended; isRunning reads it.
     */
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    /**
     * Only the holder is used when running; the start offset is already stored in the view's
     * translation.
     */
    private static class MoveInfo {
        RecyclerView.ViewHolder holder;
        int fromX, fromY, toX, toY;
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Puts an added item where its add animation starts.
     */
    protected abstract void resetForAnimation(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        // Stagger by position: with a remove duration of 120 ms, old position 3 waits 3 x 120 / 4
        // = 90 ms; Math.abs keeps NO_POSITION (-1) from giving a negative delay.
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // Same stagger by the new adapter position: position 2 with an add duration of 120 ms
        // waits 60 ms.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ending any earlier animation of the holder first keeps one holder from sitting in two
        // queues.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Done before queuing, so the item stays in its start state until runPendingAnimations
        // begins the add.
        resetForAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // A holder stopped mid-move still has a translation; adding it makes fromX the spot where
        // the item is drawn, so the new move starts from there and not from its old layout place.
        fromX += (int) ViewCompat.getTranslationX(view);
        fromY += (int) ViewCompat.getTranslationY(view);
        // endAnimation resets the translation, so the translation has to be read before this call.
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Nothing to animate: the move is reported finished at once, and false tells RecyclerView
        // that no runPendingAnimations call is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The item is laid out at its new place already; it starts back where it was.
        ViewCompat.setTranslationX(view, -deltaX);
        // Example: moving from y 300 to y 100 gives deltaY -200, so translationY 200 draws the
        // item at 300 again, and the animation brings it back to 0.
        ViewCompat.setTranslationY(view, -deltaY);
        MoveInfo info = new MoveInfo();
        info.holder = holder;
        info.fromX = fromX;
        info.fromY = fromY;
        info.toX = toX;
        info.toY = toY;
        pendingMoves.add(info);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // Changes finish at once with no animation; the old holder and, if it differs, the new
        // holder are both reported, and false means nothing was queued.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            running.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (MoveInfo info : pendingMoves) {
            final RecyclerView.ViewHolder holder = info.holder;
            running.add(holder);
            dispatchMoveStarting(holder);
            // Returning the translation to zero slides the item from its old place to its layout
            // place.
            ViewCompat.animate(holder.itemView).translationX(0).translationY(0)
                    .setDuration(getMoveDuration())
                    .setListener(new FinishedListener(holder) {
                        @Override
                        void dispatchFinished() {
                            dispatchMoveFinished(holder);
                        }
                    }).start();
        }
        pendingMoves.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            running.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Stops an animation that has already started, through its listener; queued entries are
        // finished below without having run.
        ViewCompat.animate(item.itemView).cancel();
        // A queued removal or addition is reset and reported finished without animating.
        if (pendingRemovals.remove(item)) {
            ViewStateResetter.reset(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            ViewStateResetter.reset(item.itemView);
            dispatchAddFinished(item);
        }
        // Walks backwards so that removing by index skips no entry; each queued move of the holder
        // is reported.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                pendingMoves.remove(i);
                ViewCompat.setTranslationX(item.itemView, 0);
                ViewCompat.setTranslationY(item.itemView, 0);
                dispatchMoveFinished(item);
            }
        }
        // May send dispatchAnimationsFinished if this was the last pending or running work.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Copies are iterated because endAnimation removes from these lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (MoveInfo info : new ArrayList<>(pendingMoves)) {
            endAnimation(info.holder);
        }
        // Cancelling a running animation calls its listener's onAnimationCancel and end.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !running.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        // Checked after each finish, so the all-finished signal goes out only when every list is
        // empty.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private abstract class FinishedListener implements ViewPropertyAnimatorListener {
        final RecyclerView.ViewHolder holder;

        FinishedListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        abstract void dispatchFinished();

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            // The listener is detached so it is not called again when the view's animator is
            // reused for a later animation.
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.setListener(null);
            ViewStateResetter.reset(view);
            // remove returns false when the holder has already left running, so an end heard twice
            // dispatches finished only once.
            if (running.remove(holder)) {
                dispatchFinished();
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            // Only resets the view; the end callback that follows does the bookkeeping.
            ViewStateResetter.reset(view);
        }
    }

    protected class RemoveFinishedListener extends FinishedListener {
        public RemoveFinishedListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        void dispatchFinished() {
            dispatchRemoveFinished(holder);
        }
    }

    protected class AddFinishedListener extends FinishedListener {
        public AddFinishedListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        void dispatchFinished() {
            dispatchAddFinished(holder);
        }
    }
}
