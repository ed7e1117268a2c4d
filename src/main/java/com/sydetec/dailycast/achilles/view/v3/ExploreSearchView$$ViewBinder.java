/*
 * Looks up the required search_text view in the given source and stores it in ExploreSearchView's
 * searchText field; unbind sets that field back to null so the target no longer holds the view.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class ExploreSearchView$$ViewBinder<T extends ExploreSearchView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
  }

  @Override
  public void unbind(T target) {
    target.searchText = null;
  }
}
