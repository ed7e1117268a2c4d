/*
 * Turns touches into an on/off state and draws it. onTouchEvent tracks the finger in dragOffset
 * relative to the press point downX. On release, changeState settles the state through setState,
 * which ends the drag and redraws. onDraw places the thumb from dragOffset, or from isOn when no
 * drag is running.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a round thumb on a rounded track. A tap flips it; a drag moves the thumb and the
 * side it is let go on wins. Only such user slides reach the SlideListener, setState does not.
 */
public class SlideSwitch extends View {
    private static final int COLOR_ON = Color.parseColor("#ff4081");
    private static final int COLOR_OFF = Color.parseColor("#cccccc");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOn;
    private SlideListener listener;

    // Thumb offset from the left while dragging, -1 when not dragging.
    private float dragOffset = -1;
    private float downX;
    private boolean moved;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(boolean on) {
        isOn = on;
        dragOffset = -1;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * This is the range of the thumb's left edge. The thumb is as wide as the view is high, so a
     * 100 by 40 view gives 0 to 60.
     */
    private float maxOffset() {
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float offset = dragOffset >= 0 ? dragOffset : (isOn ? maxOffset() : 0);
        // The track turns the on color once the thumb passes halfway, so with a range of 60 an
        // offset of 31 is drawn as on.
        paint.setColor(offset > maxOffset() / 2 ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float inset = h / 10;
        canvas.drawCircle(offset + h / 2, h / 2, h / 2 - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                // Parents are kept from taking over the rest of the gesture, so a horizontal drag
                // is not lost to them.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float start = isOn ? maxOffset() : 0;
                // Travel of more than a quarter of the height marks a drag; with height 40 that is
                // more than 10 pixels. A shorter wiggle still moves the thumb but counts as a tap
                // on release.
                if (Math.abs(event.getX() - downX) > getHeight() / 4) {
                    moved = true;
                }
                // The offset is clamped to the track. When on with range 60, a finger moved 80
                // left gives -20, which is drawn as 0.
                dragOffset = Math.max(0, Math.min(maxOffset(), start + event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean on = moved ? dragOffset > maxOffset() / 2 : !isOn;
                changeState(on);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel puts the thumb back at the current state without calling the listener.
                setState(isOn);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void changeState(boolean on) {
        // This is read before setState overwrites isOn, so a drag released on the side it started
        // from makes no listener call.
        boolean changed = on != isOn;
        setState(on);
        if (changed && listener != null) {
            if (on) {
                listener.onSlideOn();
            } else {
                listener.onSlideOff();
            }
        }
    }

    public interface SlideListener {
        void onSlideOn();

        void onSlideOff();
    }
}
