/*
 * Shows a paged list of activity entries through the list machinery in BaseListFragment, supplying
 * its own layout, adapter and loader. When a page arrives without a response object, it shows the
 * error view with its retry control hidden. Once any page with a response has arrived, leaving the
 * view records that the activity list was viewed.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.ActivityAdapter;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.ActivityLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;

import java.util.List;

public class ActivityFragment extends BaseListFragment {
    /**
     * Set by onResponseLoaded on the first non-null response and never reset, so it stays true for
     * the rest of this fragment's life.
     */
    private boolean hasData = false;
    @Bind(R.id.error_view) CommonLoadingErrorView errorView;
    @Override protected int getLayoutResId() {
        return R.layout.fragment_activity;
    }

    public static ActivityFragment newInstance(Bundle bundle) {
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public String getPageName() {
        return "activity";
    }

    @Override protected BaseListAdapter createAdapter() {
        return new ActivityAdapter();
    }

    @Override protected PagedLoader createDataSource() {
        return new ActivityLoader();
    }

    @Override protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override protected void onResponseLoaded(String pageToken, boolean hasMore,
        List items, ListResponse response) {
        super.onResponseLoaded(pageToken, hasMore, items, response);
        if (response == null) {
            // The retry control is hidden here, so the error view offers no reload of its own; a
            // swipe on the refresh layout still calls refreshData.
            errorView.setRetryVisibility(View.GONE).setVisibility(View.VISIBLE);
        } else {
            hasData = true;
        }
    }

    @Override public void onDestroyView() {
        // A view destroyed before any response arrived leaves the viewed mark untouched.
        if (hasData) {
            AppPrefs.markActivityViewed();
        }
        super.onDestroyView();
    }
}
