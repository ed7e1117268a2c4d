/*
 * Shows a paged, ranked video list loaded from the "rankUrl" argument. This override handles each
 * page itself and never calls the base onResponseLoaded. It stops the refresh spinner, sets the
 * footer to its loading or end state, and numbers items with 1-based ranks that continue across
 * pages. The last item of the whole list hides its divider. A null or empty page token marks a
 * first page, which replaces the adapter's items; any other page is appended.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.RankListAdapter;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.VideoPagedLoader;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class RankListFragment extends BaseListFragment<Video> {

    public static RankListFragment newInstance(Bundle arguments) {
        RankListFragment fragment = new RankListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter receives the whole argument Bundle, not just the rank URL.
        return new RankListAdapter(getArguments());
    }

    @Override
    protected PagedLoader<Video> createDataSource() {
        VideoPagedLoader dataSource = new VideoPagedLoader();
        dataSource.setVideoId(getArguments().getString("rankUrl"));
        return dataSource;
    }

    @Override
    public String getPageName() {
        return "rank_list";
    }

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean hasMore, List<BaseModel> result, ListResponse<Video> response) {
        // The spinner stops and the footer updates before the items change, on every page.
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
                // Example: a first page of 20 items gets ranks 1 to 20, and only item 20 hides its
                // divider.
                result.get(result.size()-1).hideDividerLine = true;
                for (int i=0; i<result.size(); i++){
                    result.get(i).rank = i+1;
                }
            }
            adapter.setItems(result);
        } else {
            List<BaseModel> items = adapter.getItems();
            if (items!=null && items.size()>0 && result!=null && result.size()>0){
                // The previous last item shows its divider again because new items now follow it.
                // Example: with 20 items shown and 20 more arriving, the new ones get ranks 21 to
                // 40, and item 40 hides its divider.
                items.get(items.size()-1).hideDividerLine = false;
                result.get(result.size()-1).hideDividerLine = true;
                // Ranks continue after the items already shown
                int startCount = items.size();
                for (int i=0; i< result.size(); i++){
                    result.get(i).rank = startCount + i + 1;
                }
            }
            adapter.addItems(result);
        }
    }
}
