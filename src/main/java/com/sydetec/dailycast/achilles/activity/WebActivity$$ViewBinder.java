package com.sydetec.dailycast.achilles.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.toolkit.HorizontalSmoothProgressBar;

/**
 * Binds progress_bar to mProgressBar when ButterKnife.bind runs. findRequiredView fails if
 * activity_web lacks that id.
 */
public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.<HorizontalSmoothProgressBar>castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  /**
   * Clears the reference so the view is not held after unbind.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
  }
}
