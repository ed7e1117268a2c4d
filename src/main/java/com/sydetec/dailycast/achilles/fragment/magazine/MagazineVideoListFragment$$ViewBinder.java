/*
 * Binds the recycler_view and root_view views found in source onto the target fragment's
 * recyclerView and rootView fields, with findRequiredView failing when a view is missing. unbind
 * clears both fields so the fragment no longer holds the views.
 */
package com.sydetec.dailycast.achilles.fragment.magazine;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class MagazineVideoListFragment$$ViewBinder<T extends MagazineVideoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.rootView = null;
  }
}
