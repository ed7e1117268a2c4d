/*
 * Footer view for a feed list holding a progress indicator, a loading layout, a text line and an
 * end image. Its views are bound in onFinishInflate, so setEndText works only on an inflated
 * instance. The class itself only changes the text and leaves the other views as the layout
 * defines them.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class FeedFooterLoadingView extends FrameLayout {

    @Bind(R.id.loading_view)
    ProgressBar loadingView;
    @Bind(R.id.loading_layout)
    View mLoadingLayout;
    @Bind(R.id.text_view)
    TextView textView;
    @Bind(R.id.end_view)
    ImageView endView;
    private boolean endShown = false;

    public FeedFooterLoadingView(Context context) {
        super(context);
    }

    public FeedFooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the four annotated fields; until this runs they are null.
        ButterKnife.bind(this);
    }

    public void setEndText(String endText) {
        textView.setText(endText);
    }
}
