/*
 * Shows either an error message with a retry control or an empty-state tips block, configured
 * through chained setters that each return this. Its child views are bound in onFinishInflate, so
 * it is meant to be inflated from a layout, and every setter depends on that binding having run.
 * setEmptyState switches between the error and empty modes, and reset returns to error mode with
 * retry shown.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.DisplayUtils;

public class CommonLoadingErrorView extends LinearLayout {

    @Bind(R.id.error_message)
    TextView errorMessage;

    @Bind(R.id.retry_button)
    TextView retryButton;

    @Bind(R.id.empty_tips_first)
    TextView tapText;
    @Bind(R.id.tips_empty_text2)
    TextView mTipsText2;
    @Bind(R.id.tips_icon)
    ImageView mTipsIcon;
    @Bind(R.id.empty_tips_layout)
    LinearLayout mEmptyTipsLayout;

    public CommonLoadingErrorView(Context context) {
        this(context, null);
    }

    public CommonLoadingErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonLoadingErrorView setErrorMessage(int resid) {
        // resid must name a string resource; otherwise getString throws.
        errorMessage.setText(getResources().getString(resid));
        return this;
    }

    public CommonLoadingErrorView setRetryVisibility(int visibility) {
        retryButton.setVisibility(visibility);
        return this;
    }

    /**
     * Back to the error state of a fresh inflate: error message and retry shown, empty tips hidden.
     */
    public CommonLoadingErrorView reset() {
        setEmptyState(false);
        return setRetryVisibility(VISIBLE);
    }

    public CommonLoadingErrorView setRetryListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
        return this;
    }

    /**
     * true shows the tips layout and hides the error message; false does the reverse. The retry
     * button's visibility is left as it was.
     */
    public CommonLoadingErrorView setEmptyState(boolean empty) {
        mEmptyTipsLayout.setVisibility(empty ? VISIBLE : GONE);
        errorMessage.setVisibility(empty ? GONE : VISIBLE);
        return this;
    }

    public CommonLoadingErrorView setTipsText(String text) {
        mTipsText2.setText(text);
        return this;
    }

    public CommonLoadingErrorView setTapTextVisibility(int visibility) {
        tapText.setVisibility(visibility);
        return this;
    }

    public CommonLoadingErrorView setTipsIconResource(int res) {
        mTipsIcon.setImageResource(res);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first because the next line uses mEmptyTipsLayout. Hiding that layout
        // makes error mode the starting state.
        ButterKnife.bind(this);
        mEmptyTipsLayout.setVisibility(View.GONE);
    }

    public void padBottom() {
        // Replaces only the bottom padding with 96 dp converted to pixels and keeps the other
        // sides. Repeated calls therefore do not add up.
        int paddingBottom = DisplayUtils.dpToPx(getContext(), 96.0F);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }
}
