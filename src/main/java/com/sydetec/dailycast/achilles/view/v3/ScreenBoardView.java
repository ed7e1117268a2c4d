/*
 * Draws a white outlined square centered in the view, and on startSweep animates it outward until
 * its edges meet the view's bounds. One linear 400 ms animator drives a fraction from 0 to 1. Each
 * update thickens the stroke and redraws, the first update calls the AlphaListener once, and the
 * end leaves a much thicker border. The animator lives only while the view is attached: detaching
 * cancels and drops it, and attaching again rebuilds it through init.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScreenBoardView extends View {

    private int width;
    private int height;
    private float boxSize;
    private Paint paint;
    private float strokeWidth;
    private ValueAnimator animator;
    private float animatedFraction;
    private float top;
    private float left;
    private float right;
    private float bottom;
    /**
     * Stays false until startSweep, so onDraw draws the resting box until then.
     */
    private boolean animating = false;
    private AlphaListener alphaListener;
    /**
     * Never cleared in the shown code, so onAlpha runs at most once for this view instance.
     */
    private boolean listenerNotified = false;

    public ScreenBoardView(Context context) {
        super(context);
        init(context, null);
    }

    public ScreenBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScreenBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnAlpha(AlphaListener alphaListener) {
        this.alphaListener = alphaListener;
    }

    private void init(Context context, AttributeSet attrs) {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        // The box side is 82dp, which is 82px at density 1 and 246px at density 3.
        boxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82,
                getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);


        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                float strokeWidth = ScreenBoardView.this.strokeWidth;
                // The stroke grows linearly from one to two times the base width during the sweep.
                // With a 3px base, it is 4.5px halfway through.
                paint.setStrokeWidth(ScreenBoardView.this.strokeWidth + animatedFraction * strokeWidth);
                if (null != alphaListener && !listenerNotified) {
                    alphaListener.onAlpha();
                    listenerNotified = true;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                float strokeWidth = ScreenBoardView.this.strokeWidth;
                // After the sweep, the stroke jumps to five times the base width, 15px when the
                // base is 3px.
                paint.setStrokeWidth(strokeWidth * 5);
                invalidate();
            }
        });
    }

    public void startSweep() {
        animator.start();
        animating = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {// Just draw
            canvas.drawRect(left, top, right, bottom, paint);
        } else {// Draw animated rect
            // Each edge moves linearly from the box toward the view's edge. With a width of 400
            // and an 82px box, left is 159. At fraction 0.5 the left edge is 159 - 0.5*159 = 79.5,
            // and the right edge is 241 + 0.5*(400 - 241) = 320.5.
            float xLeft = left - animatedFraction * left;
            float yTop = top - animatedFraction * top;
            float xRight = right + animatedFraction * (width - right);
            float yBottom = bottom + animatedFraction * (height - bottom);
            canvas.drawRect(xLeft, yTop, xRight, yBottom, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Centers the box using the measured size; these are the resting edges the sweep starts
        // from.
        left = width / 2 - boxSize / 2f;
        top = height / 2 - boxSize / 2;
        right = width / 2 + boxSize / 2f;
        bottom = height / 2 + boxSize / 2f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init only runs again when a previous detach has dropped the animator, and it also
        // rebuilds the paint and stroke size.
        if (null == animator) {
            init(getContext(), null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is cancelled and the reference dropped; it is rebuilt when the view is
        // attached again.
        clearAnimation();
        if (null != animator) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        alphaListener = null;
    }

    public interface AlphaListener {
        void onAlpha();
    }
}
