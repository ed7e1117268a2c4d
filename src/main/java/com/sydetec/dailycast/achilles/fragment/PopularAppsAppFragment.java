/*
 * Lists ad cards loaded by AdLoader in an AdCardAdapter on top of the shared paged-list base
 * class. When a response arrives, it may first insert two placeholder rows at the front of the
 * merged list. It then hands the list to the base class and finally shows or hides errorView from
 * the response's own items.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.AdCardAdapter;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.AdLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class PopularAppsAppFragment extends BaseListFragment<DailyCastAd> {

    @Bind(R.id.error_view)
    CommonLoadingErrorView errorView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_popular_app;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new AdCardAdapter();
    }

    @Override
    protected PagedLoader createDataSource() {
        return new AdLoader();
    }

    @Override
    public String getPageName() {
        return "popular_apps";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        ButterKnife.bind(this, root);
    }

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean noMoreToLoad, List<BaseModel> mergedDataSource, ListResponse<DailyCastAd> response) {
        //第一页且未去除广告时，在列表头部插入两个广告位
        if(TextUtils.isEmpty(nextPageToken) && mergedDataSource != null && !AppPrefs.hasRemovedAds()) {
            BaseModel custom = new BaseModel();
            custom.adPid = "popular_app";
            custom.type = 1;
            // Both insertions happen before super.onResponseLoaded, so the base receives the list
            // with them in place. For example, merged items [a, b] become [custom, mobvista, a,
            // b].
            mergedDataSource.add(0, custom);

            BaseModel mobvista = new BaseModel();
            mobvista.type = 3;
            mergedDataSource.add(1, mobvista);
        }

        super.onResponseLoaded(nextPageToken, noMoreToLoad, mergedDataSource, response);

        // The empty check reads response.items, not mergedDataSource, so the two inserted rows
        // don't count. A response with an empty nextPageToken and no items still shows errorView
        // with retry hidden.
        if(TextUtils.isEmpty(nextPageToken)
                && (response.items == null || response.items.size() == 0)) {
            errorView.setRetryVisibility(View.GONE).setVisibility(View.VISIBLE);
        } else if(TextUtils.isEmpty(nextPageToken)) {
            errorView.setVisibility(View.GONE);
        }
    }
}
