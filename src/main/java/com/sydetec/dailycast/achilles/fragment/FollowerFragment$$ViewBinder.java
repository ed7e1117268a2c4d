/*
 * Binds the view with ID error_view into FollowerFragment's errorView field after the base list
 * binder has run, and clears that field on unbind after the base unbind.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class FollowerFragment$$ViewBinder<T extends FollowerFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.error_view, "field 'errorView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.errorView = null;
  }
}
