/*
 * Shows a list footer in one of two states: a loading state with the spinner layout visible, or an
 * end state with optional text or an end icon. The child fields are filled in onFinishInflate, so
 * the state methods work only on instances created from the layout, such as through inflate.
 * endShown records whether the end state was the last one set.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class FooterLoadingView extends FrameLayout {
    @Bind(R.id.loading_view)
    ProgressBar loadingView;
    @Bind(R.id.loading_layout)
    View mLoadingLayout;
    @Bind(R.id.text_view)
    TextView textView;
    @Bind(R.id.end_view)
    View endView;
    private boolean endShown = false;

    public FooterLoadingView(Context context) {
        super(context);
    }

    public FooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static FooterLoadingView inflate(ViewGroup root) {
        // attachToRoot is false, so the caller adds the footer itself; the cast needs this class
        // as the layout's root element.
        return (FooterLoadingView) LayoutInflater.from(root.getContext()).inflate(R.layout.view_base_loading_footer, root, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        textView.setText("");
    }

    public void setEndText(String endText) {
        textView.setText(endText);
    }

    public void showLoading() {
        endShown = false;
        setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        endView.setVisibility(GONE);
    }

    public void showEnd(boolean showText, boolean showEndIcon) {
        endShown = true;
        textView.setVisibility(showText ? VISIBLE : GONE);
        if (showEndIcon) {
            // The icon appears only when it is requested without text, so showEnd(true, true)
            // shows just the text.
            if (showText) {
                endView.setVisibility(GONE);
            } else {
                endView.setVisibility(VISIBLE);
            }
        } else {
            endView.setVisibility(GONE);
        }
        loadingView.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        setVisibility(showText || showEndIcon ? VISIBLE : GONE);
    }

    public void hide() {
        // Hiding counts as the end state, so isEndShown returns true afterwards.
        showEnd(false, false);
    }

    public boolean isEndShown() {
        return endShown;
    }
}
