/*
 * A footer for loading lists, meant to be inflated from a layout that holds the four bound ids;
 * its fields are filled only in onFinishInflate, so setEndText works only on an inflated instance.
 */
package com.sydetec.dailycast.achilles.view;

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

public class ExploreFooterLoadingView extends FrameLayout {

    @Bind(R.id.loading_view)
    ProgressBar loadingView;
    @Bind(R.id.loading_layout)
    View mLoadingLayout;
    @Bind(R.id.text_view)
    TextView textView;

    @Bind(R.id.end_view)
    ImageView endView;

    private boolean ended = false;

    public ExploreFooterLoadingView(Context context) {
        super(context);

    }

    public ExploreFooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the annotated fields through the generated ViewBinder; a missing id in the
        // inflated layout fails here.
        ButterKnife.bind(this);

        // The label starts empty until setEndText provides a text.
        textView.setText("");

    }

    public void setEndText(String text) {
        textView.setText(text);
    }

}
