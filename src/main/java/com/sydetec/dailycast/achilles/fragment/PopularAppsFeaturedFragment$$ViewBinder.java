/*
 * Binds three required views by ID (the refresh layout, the recycler view and the loading-error
 * view), casting each to its field's type, and nulls all three on unbind. This binder implements
 * ViewBinder directly, so there is no parent binder to call first.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class PopularAppsFeaturedFragment$$ViewBinder<T extends PopularAppsFeaturedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loading_error_view, "field 'loadingErrorView'");
    target.loadingErrorView = finder.castView(view, R.id.loading_error_view, "field 'loadingErrorView'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loadingErrorView = null;
  }
}
