/*
 * Reveals a TextView's text line by line as progress goes from 0 to 1. It draws the text into an
 * off-screen bitmap, paints over the part not yet shown, and copies the result to the screen.
 * setProgress stores the value and triggers a redraw; at exactly 1 the normal TextView drawing is
 * used.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class AnimTextView extends TextView {
    private Paint paint = new Paint();

    /**
     * Fraction of the text shown; only exactly 1f takes the plain drawing path.
     */
    private float progress;

    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress == 1f) {
            super.onDraw(canvas);
        } else {
            // Created once at the view's current size and reused on later frames.
            if (bufferCanvas == null || bufferBitmap == null) {
                bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(bufferBitmap);
            }
            final Canvas pasteCanvas = bufferCanvas;

            // Paints over the whole buffer before drawing the text, so the previous frame does not
            // show through.
            pasteCanvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            super.onDraw(pasteCanvas);

            final int lineCount = getLineCount();
            final int lineHeight = getLineHeight();
            final float lineProgress = 1f / lineCount;
            // Number of lines fully revealed. With 4 lines and progress 0.6 this is 2, and the
            // third line is shown across (0.6 - 0.5) / 0.25 = 40% of the width.
            final int unCompletedLineCount = (int) (lineCount * progress);
            final int completedPercentWidth = (int) ((progress - unCompletedLineCount * lineProgress) / lineProgress * getWidth());

            // cover the part of the text that is not revealed yet
            pasteCanvas.drawRect(completedPercentWidth, lineHeight * unCompletedLineCount, getWidth(), lineHeight * unCompletedLineCount + lineHeight, paint);
            // Covers every line below the partly revealed one.
            pasteCanvas.drawRect(0, lineHeight * (unCompletedLineCount + 1), getWidth(), lineHeight * (unCompletedLineCount + 1) + lineHeight * (lineCount - 1 -unCompletedLineCount), paint);

            canvas.drawBitmap(bufferBitmap, 0, 0, null);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
