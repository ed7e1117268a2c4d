/*
 * Draws three up-pointing chevrons stacked vertically, with a brightness pulse running from the
 * bottom arrow to the top one in a repeating loop. onMeasure derives the height from the width.
 * onAttachedToWindow starts a ValueAnimator, and each update stores the elapsed play time in
 * progress and redraws. onDraw delays progress by 200 ms per arrow so the pulse climbs. Each cycle
 * restarts itself when it ends, but only while the view is attached, so after detaching the
 * current cycle finishes and no new one starts.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.sydetec.dailycast.achilles.util.AnimatorUtils;

public class SlideUpButton extends View {
    private int duration;
    private int segment;
    private int radius;
    private Paint paint;
    private int progress = 0;
    private ValueAnimator animator;
    private boolean attached = false;
    @BindDimen(R.dimen.today_slide_button_line_width)
    int lineWidth;

    public SlideUpButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Must come before the Paint setup, because it fills lineWidth, which becomes the stroke
        // width; without it the stroke width would be 0.
        ButterKnife.bind(this);
        duration = 1000;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public SlideUpButton(Context ctx) {
        this(ctx, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Worked example: width 100 and lineWidth 4 give radius 46 and segment 46, so the height
        // is 46*2 + 46 + 8 = 146. The height spec passed in is ignored.
        this.radius = (width - lineWidth * 2) / 2;
        this.segment = radius;
        int height = segment * 2 + radius + 2 * lineWidth;
        final int spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, spec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps the bottom arrow one line width above the bottom edge; the next two arrows sit
        // segment and 2*segment higher.
        int y = getHeight() - lineWidth;
        // draw bottom arrow
        drawArrow(canvas, y, computeAlpha(progress));
        // draw center arrow
        drawArrow(canvas, y - segment, computeAlpha(progress - 200));
        // draw top arrow
        drawArrow(canvas, y - segment * 2, computeAlpha(progress - 400));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    private void drawArrow(Canvas canvas, float y, int alpha) {
        paint.setAlpha(alpha);
        float startX = lineWidth;
        float peakX = getWidth() / 2;
        // Puts the peak as far above y as the center is from startX, so each arm runs at 45
        // degrees.
        float peakY = y - (peakX - startX);
        float endX = getWidth() - lineWidth;
        canvas.drawLine(startX, y, peakX, peakY, paint);
        // Moves the right arm's starting point down and to the right by lineWidth/sqrt(2) on each
        // axis before drawing it.
        peakX = (float) (peakX + lineWidth / Math.sqrt(2));
        peakY = (float) (peakY + lineWidth / Math.sqrt(2));
        canvas.drawLine(peakX, peakY, endX, y, paint);
    }

    /**
     * Ramps from 0 to 1 over 0–300 ms and back to 0 by 600 ms, then maps the result to 76–255, so
     * an arrow never disappears. Negative progress or progress above 600 gives 76; progress 150
     * gives 0.5*179 + 76, which is 165.
     */
    private int computeAlpha(int progress) {
        float alpha = 0;
        if (progress >= 0) {
            if (progress <= 300) alpha = progress * 1.0f / 300;
            else if (progress <= 600) alpha = 1 - (progress - 300) * 1.0f / 300;
        }
        return (int) (alpha * 179.0f + 76.0f);
    }

    public void restartAnimation() {
        // Stops any previous cycle before starting, so repeated calls keep only one loop.
        AnimatorUtils.cancel(animator);
        if (attached) {
            // The animated value itself is unused; the linear 1000 ms run only provides elapsed
            // time, which covers the top arrow's full 400–1000 ms pulse.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (int) animation.getCurrentPlayTime();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    restartAnimation();
                }
            });
            // Each cycle waits one second, during which no updates arrive, so the last frame
            // (arrows near the dim level) stays on screen between pulses.
            animator.setStartDelay(1000);
            animator.start();
        }
    }
}
