/*
 * Shows the trending video list on the common background color, paged by its loader, with retry
 * turned off. Each response is handled here without calling the base onResponseLoaded. It stops
 * the spinner, sets the footer to its end or loading state, and hides the divider of the list's
 * last item. A null or empty page token replaces the items; any other page is appended after the
 * previous last item's divider is shown again.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.TrendingAdapter;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.VideoLoader2;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class TrendingFragment extends BaseListFragment<Video> {

    @Override
    protected BaseListAdapter createAdapter() {
        return new TrendingAdapter();
    }

    @Override
    protected PagedLoader<Video> createDataSource() {
        return new VideoLoader2();
    }

    @Override
    public String getPageName() {
        return "trending";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Only the list gets this background, and it is set after the base view setup.
        recyclerView.setBackgroundColor(getResources().getColor(R.color.v3_common_bg_color));
    }

    @Override
    protected boolean isRetryEnabled() {
        return false;
    }

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean hasMore, List<BaseModel> result, ListResponse<Video> response) {
        // The footer is added and updated on every page before the items change.
        swipeRefreshLayout.setRefreshing(false);
        wrapperAdapter.addFooter(footerView);
        if(!hasMore){
            footerView.showEnd(true, false);
        }else {
            footerView.showLoading();
        }
        if(TextUtils.isEmpty(nextPageToken)) {
            //初始加载直接替换
            if (result!=null && result.size()>0){
                // Example: a first page of 10 items hides only item 10's divider.
                result.get(result.size()-1).hideDividerLine = true;
            }
            adapter.setItems(result);
        } else {
            List<BaseModel> items = adapter.getItems();
            if (items!=null && items.size()>0 && result!=null && result.size()>0){
                // Example: with 10 items shown and 10 more arriving, item 10 shows its divider
                // again and the new last item, 20, hides its divider.
                items.get(items.size()-1).hideDividerLine = false;
                result.get(result.size()-1).hideDividerLine = true;
            }
            adapter.addItems(result);
        }
    }

}
