/*
 * Wires an ExploreFragment's view fields and click handlers to a view tree by resource id. bind
 * looks up each view with findRequiredView, which throws when the id is absent, and casts it to
 * the field's type. For the network action and retry views it also attaches debouncing listeners
 * that call the fragment's action and retry methods. unbind nulls the six view fields but leaves
 * the click listeners on the views.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class ExploreFragment$$ViewBinder<T extends ExploreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading_error_view, "field 'mLoadingErrorView'");
    target.mLoadingErrorView = view;
    view = finder.findRequiredView(source, R.id.net_work_error, "field 'mNetWorkErrorView'");
    target.mNetWorkErrorView = view;
    view = finder.findRequiredView(source, R.id.net_work_tips, "field 'mNetWorkTips'");
    target.mNetWorkTips = (TextView) finder.castView(view, R.id.net_work_tips, "field 'mNetWorkTips'");
    // One lookup serves both the mNetWorkAction field and the action click handler, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.net_work_action, "field 'mNetWorkAction' and method 'action'");
    target.mNetWorkAction = (TextView) finder.castView(view, R.id.net_work_action, "field 'mNetWorkAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
    // The retry button has only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.retry_button, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingErrorView = null;
    target.mNetWorkErrorView = null;
    target.mNetWorkTips = null;
    target.mNetWorkAction = null;
  }
}
