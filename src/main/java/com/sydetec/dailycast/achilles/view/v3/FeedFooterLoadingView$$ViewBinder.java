/*
 * Looks up four required views in the given source (the progress bar, the loading layout, the text
 * view and the end image) and stores each in its FeedFooterLoadingView field. unbind sets all four
 * fields back to null so the target releases them.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class FeedFooterLoadingView$$ViewBinder<T extends FeedFooterLoadingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    // The field is a plain View, so no cast step is needed here.
    target.mLoadingLayout = view;
    view = finder.findRequiredView(source, R.id.text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.text_view, "field 'textView'");
    view = finder.findRequiredView(source, R.id.end_view, "field 'endView'");
    target.endView = finder.castView(view, R.id.end_view, "field 'endView'");
  }

  @Override
  public void unbind(T target) {
    target.loadingView = null;
    target.mLoadingLayout = null;
    target.textView = null;
    target.endView = null;
  }
}
