/*
 * Draws the frame over a magazine cover: it inflates title and subtitle text on top of a
 * transparent rectangle with a coloured stroke. It also forces its own measured size to a fixed
 * aspect ratio. Attributes from the VideoCoverView styleable set the ratio, whether the ratio is
 * applied, which dimension drives the other, and the stroke width and colour.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;

public class MagazineCoverFrameView extends FrameLayout {
    private float aspectRatio = 1.6f;

    // should keep the view's aspectRatio ?
    private boolean keepAspect = true;

    // which param should be matched. The default is the height(0)
    private boolean matchWidth = false;

    private float strokeWidth;
    private int strokeColor;

    private TextView titleView;

    private TextView subTitleView;

    private FrameLayout background;

    public MagazineCoverFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read by index from the VideoCoverView styleable. Indexes 0 to 4 are
        // the ratio, keepAspect, stroke width, stroke colour and matchWidth.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView, 0, 0);

        keepAspect = a.getBoolean(1, true);
        aspectRatio = a.getFloat(0, aspectRatio);
        matchWidth = a.getBoolean(4, false);
        strokeWidth = a.getDimension(2, 1f);
        strokeColor = a.getColor(3, Color.WHITE);
        a.recycle();

        // The children are inflated straight into this frame, and onFinishInflate then looks up
        // the title, subtitle and background views.
        LayoutInflater.from(context).inflate(R.layout.view_magazine_cover_frame, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.title_view);
        subTitleView = (TextView) findViewById(R.id.user_magazine_sub_title);
        background = (FrameLayout) findViewById(R.id.background);

        // A stroke width of exactly 1 is treated as the default and replaced by the screen density
        // rounded to whole pixels, so a density of 3.0 gives a 3 px stroke. Any other width is
        // truncated to an int.
        int strokeR = strokeWidth != 1 ? (int) strokeWidth : (int) (getContext().getResources().getDisplayMetrics().density + .5f);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(strokeR, strokeColor);
        background.setBackgroundDrawable(shape);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take a ratio of 1.6. By default the width drives the height, so 360 px wide gives an
        // exact 225 px height. With matchWidth set the height drives the width, so 200 px high
        // gives 320 px wide.
        if (keepAspect) {
            if (!matchWidth) {
                int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (imageWidth / aspectRatio), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Calls made before onFinishInflate has found the text views do nothing.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }
}
