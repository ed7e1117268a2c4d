/*
 * Copies four child views of the footer into its package-level fields by resource id, casting the
 * progress bar and text view to their own types; unbind sets the same four fields back to null.
 */
package com.sydetec.dailycast.achilles.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class FooterLoadingView$$ViewBinder<T extends FooterLoadingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so all four
    // ids must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (ProgressBar) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    view = (View) finder.findRequiredView(source, R.id.text_view, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.text_view, "field 'textView'");
    view = (View) finder.findRequiredView(source, R.id.end_view, "field 'endView'");
    target.endView = view;
  }

  @Override public void unbind(T target) {
    target.loadingView = null;
    target.mLoadingLayout = null;
    target.textView = null;
    target.endView = null;
  }
}
