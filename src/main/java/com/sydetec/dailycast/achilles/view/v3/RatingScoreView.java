/*
 * Draws a rounded score as a row of square crown icons, each as tall as the view and separated by
 * a fixed padding. setScore triggers a new measure, onMeasure sizes the view exactly to fit the
 * row, and onDraw places each crown starting from the left.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class RatingScoreView extends View {

    private int crownSize;
    @BindDimen(R.dimen.base_rating_score_padding)
    int crownPadding;
    private int crownHeight;
    @BindDrawable(R.drawable.v3_ic_rating_score)
    Drawable crownDrawable;
    private Rect crownBounds;

    public RatingScoreView(Context context) {
        super(context);
        init(context, null);
    }

    public RatingScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        crownBounds = new Rect();
        ButterKnife.bind(this);
    }

    private int score;

    public void setScore(float score) {
        // Rounded to the nearest whole crown: 3.5 becomes 4 and 3.4 becomes 3.
        this.score = Math.round(score);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        crownHeight = height;
        crownSize = height;
        // Width is n crowns plus n-1 gaps. With a height of 20px, padding of 4px and a score of 3,
        // that is 3*20 + 4*2 = 68px. A score of zero or less gives a width of 0.
        int width = score > 0 ? crownSize * score + crownPadding * (score - 1) : 0;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < score; i++) {
            crownBounds.top = 0;
            crownBounds.bottom = crownHeight;
            // Crown i starts after i crowns and i gaps, which matches the width measured above.
            crownBounds.left = (crownSize + crownPadding) * i;
            crownBounds.right = crownBounds.left + crownSize;
            crownDrawable.setBounds(crownBounds);
            crownDrawable.draw(canvas);
        }
    }
}
