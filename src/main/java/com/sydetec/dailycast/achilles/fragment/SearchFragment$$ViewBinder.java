/*
 * Connects a SearchFragment instance to its inflated layout. bind looks up each view by resource
 * id in the source, casts it to the type of the matching field when needed, and stores it in that
 * field. It also attaches the retry handler, and unbind later clears the same fields. bind must
 * run before the fragment reads any of these fields, which its initView does right after binding.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class SearchFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, so every id listed here must
    // exist in the layout; the quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.search_edit, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.delete_search_history, "field 'mDeleteHistory'");
    target.mDeleteHistory = finder.castView(view, R.id.delete_search_history, "field 'mDeleteHistory'");
    view = finder.findRequiredView(source, R.id.tag_flow_history, "field 'mTagFlowHostory'");
    target.mTagFlowHostory = finder.castView(view, R.id.tag_flow_history, "field 'mTagFlowHostory'");
    view = finder.findRequiredView(source, R.id.tag_flow_recommend, "field 'mTagFlowRecommend'");
    target.mTagFlowRecommend = finder.castView(view, R.id.tag_flow_recommend, "field 'mTagFlowRecommend'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClear'");
    target.mClear = finder.castView(view, R.id.clear, "field 'mClear'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    // Fields declared as plain View need no cast, so the found view is assigned as is; the
    // castView calls cover typed fields such as EditText or TagFlowLayout.
    target.mTopLayout = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = view;
    view = finder.findRequiredView(source, R.id.layout_history, "field 'mLayoutHistory'");
    target.mLayoutHistory = view;
    view = finder.findRequiredView(source, R.id.result_layout, "field 'mSearchResultView'");
    target.mSearchResultView = view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading_error_view, "field 'mLoadingErrorView'");
    target.mLoadingErrorView = view;
    view = finder.findRequiredView(source, R.id.common_empty, "field 'mResultEmpty'");
    target.mResultEmpty = view;
    view = finder.findRequiredView(source, R.id.ad_view, "field 'adViewContainer'");
    target.adViewContainer = finder.castView(view, R.id.ad_view, "field 'adViewContainer'");
    // The retry button has no field and is looked up only to attach a listener; the debouncing
    // listener drops rapid repeated clicks before forwarding to retry.
    view = finder.findRequiredView(source, R.id.retry_button, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Sets every field assigned in bind back to null so the target stops holding these views; the
    // retry click listener set in bind is left as is.
    target.mSearchEditText = null;
    target.mDeleteHistory = null;
    target.mTagFlowHostory = null;
    target.mTagFlowRecommend = null;
    target.mBtnBack = null;
    target.mClear = null;
    target.mTopLayout = null;
    target.mScrollView = null;
    target.mLayoutHistory = null;
    target.mSearchResultView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingErrorView = null;
    target.mResultEmpty = null;
    target.adViewContainer = null;
  }
}
