/*
 * Extends the base list binder: bind runs the parent's bindings first, then finds error_view and
 * casts it into errorView. unbind clears the parent's fields before nulling errorView.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;

public class FavoriteMagazineFragment$$ViewBinder<T extends FavoriteMagazineFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorView = (CommonLoadingErrorView) finder.castView(view, R.id.error_view, "field 'errorView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.errorView = null;
  }
}
