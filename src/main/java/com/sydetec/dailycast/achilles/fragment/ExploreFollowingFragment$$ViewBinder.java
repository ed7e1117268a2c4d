/*
 * Stores the required container FrameLayout on the fragment's content field, where child fragments
 * are placed; unbind clears it.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class ExploreFollowingFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.ExploreFollowingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.content = null;
  }
}
