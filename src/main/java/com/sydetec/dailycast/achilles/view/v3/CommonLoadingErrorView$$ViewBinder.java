/*
 * Wires the views of a CommonLoadingErrorView into its package-private fields by resource id, and
 * clears those fields again on unbind. bind looks up each view in source and casts it to the
 * field's declared type. unbind nulls all six fields so the target no longer holds the views.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class CommonLoadingErrorView$$ViewBinder<T extends com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. A missing id, or a view of the wrong type, fails with an
        // exception naming the field, so the layout and these fields must stay in step.
        view = finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
        target.errorMessage = finder.castView(view, R.id.error_message, "field 'errorMessage'");
        view = finder.findRequiredView(source, R.id.retry_button, "field 'retryButton'");
        target.retryButton = finder.castView(view, R.id.retry_button, "field 'retryButton'");
        view = finder.findRequiredView(source, R.id.empty_tips_layout, "field 'mEmptyTipsLayout'");
        target.mEmptyTipsLayout = finder.castView(view, R.id.empty_tips_layout, "field 'mEmptyTipsLayout'");
        view = finder.findRequiredView(source, R.id.empty_tips_first, "field 'tapText'");
        target.tapText = finder.castView(view, R.id.empty_tips_first, "field 'tapText'");
        view = finder.findRequiredView(source, R.id.tips_icon, "field 'mTipsIcon'");
        target.mTipsIcon = finder.castView(view, R.id.tips_icon, "field 'mTipsIcon'");
        view = finder.findRequiredView(source, R.id.tips_empty_text2, "field 'mTipsText2'");
        target.mTipsText2 = finder.castView(view, R.id.tips_empty_text2, "field 'mTipsText2'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the six fields that bind assigned.
        target.errorMessage = null;
        target.retryButton = null;
        target.mEmptyTipsLayout = null;
        target.tapText = null;
        target.mTipsIcon = null;
        target.mTipsText2 = null;
    }
}
