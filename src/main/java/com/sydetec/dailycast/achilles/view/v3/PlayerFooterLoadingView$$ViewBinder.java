/*
 * Connects PlayerFooterLoadingView's progress bar and text fields to their layout views on bind,
 * failing if either id is missing or has the wrong type, and nulls both fields on unbind.
 * ButterKnife.bind in onFinishInflate finds this binder by the target's class name.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jiandaola.dailycast.R;

public class PlayerFooterLoadingView$$ViewBinder<T extends PlayerFooterLoadingView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.text_view, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.loadingView = null;
    target.textView = null;
  }
}
