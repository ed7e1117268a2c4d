/*
 * Abstract view that keeps one drawn progress value and redraws whenever it changes. setProgress
 * and resetProgress both cancel any running animation first, then change the value by animating or
 * setting it. Every change goes through updateProgress, which calls invalidate and fires the
 * listener on crossing 100. Subclasses only draw, background first and then progress.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress from 0 to 100 that the drawing follows smoothly: setProgress animates the drawn value to
 * the new one, resetProgress jumps there. The listener hears when the drawn value reaches 100.
 */
public abstract class SmoothProgressBar extends View {
    private float drawnProgress;
    private ValueAnimator animator;
    private ProgressListener progressListener;

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setProgress(int progress) {
        cancelAnimation();
        // The farther the way, the longer the animation: 3 ms per percent.
        animator = ValueAnimator.ofFloat(drawnProgress, progress);
        // Example: from a drawn 40 to 100 the duration is 60 x 3 = 180 ms; to the same value it is
        // 0 ms.
        animator.setDuration((long) (Math.abs(progress - drawnProgress) * 3));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void resetProgress(int progress) {
        cancelAnimation();
        updateProgress(progress);
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Cancelling stops further update callbacks, so an older animation cannot overwrite
            // the new value.
            animator.cancel();
            animator = null;
        }
    }

    private void updateProgress(float progress) {
        // Fires only on the crossing: staying at 100 does not repeat it, and going back below 100,
        // such as resetProgress(0), arms it again.
        boolean completed = drawnProgress < 100 && progress >= 100;
        drawnProgress = progress;
        invalidate();
        if (completed && progressListener != null) {
            progressListener.onProgressComplete();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas, drawnProgress);
    }

    protected abstract void drawBackground(Canvas canvas);

    /**
     * percent runs from 0 to 100.
     */
    protected abstract void drawProgress(Canvas canvas, float percent);

    public interface ProgressListener {
        void onProgressComplete();
    }
}
