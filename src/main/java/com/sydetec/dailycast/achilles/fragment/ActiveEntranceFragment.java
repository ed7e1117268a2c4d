/*
 * Shows a paged list whose adapter and loader are both picked from the type of the "action_data"
 * argument, and gives each loaded item a cover color from a repeating cycle. createAdapter and
 * createDataSource switch on the same type, so each of VIDEO_LARGE, VIDEO_SMALL and ENTRY pairs
 * one adapter with a loader built from "rankUrl". A missing bundle, a missing ActionData or any
 * other type makes both return null. onResponseLoaded stops the refresh spinner, sets the footer,
 * colors the items starting at pageOffset, moves the offset on, and then either replaces or
 * appends the items.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.EntranceAdapter;
import com.sydetec.dailycast.achilles.adapter.RankListAdapter;
import com.sydetec.dailycast.achilles.adapter.TrendingAdapter;
import com.sydetec.dailycast.achilles.http.model.ActionData;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.EntryLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.VideoLoader;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;

import java.util.List;

public class ActiveEntranceFragment extends BaseListFragment {

    /**
     * Index in the cover color cycle where the next page's first item starts, carried across pages
     * so colors continue unbroken when items are appended.
     */
    private int pageOffset = 0;

    public static ActiveEntranceFragment newInstance(Bundle bundle) {
        ActiveEntranceFragment fragment = new ActiveEntranceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            ActionData actionData = (ActionData) arguments.getSerializable("action_data");
            if (actionData != null) {
                switch (actionData.type) {
                    case VIDEO_LARGE:
                        return new TrendingAdapter();
                    case VIDEO_SMALL:
                        // Unlike the other two adapters, this one is handed the whole arguments
                        // bundle.
                        return new RankListAdapter(getArguments());
                    case ENTRY:
                        return new EntranceAdapter();
                }
            }
        }
        return null;
    }

    @Override
    protected PagedLoader createDataSource() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            ActionData actionData = (ActionData) arguments.getSerializable("action_data");
            String rankUrl = arguments.getString("rankUrl");
            if (actionData != null) {
                switch (actionData.type) {
                    case VIDEO_LARGE:
                        return new VideoLoader(rankUrl);
                    case VIDEO_SMALL:
                        // Both video types load through the same VideoLoader and rankUrl; only the
                        // adapter differs.
                        return new VideoLoader(rankUrl);
                    case ENTRY:
                        return new EntryLoader(rankUrl);
                }
            }
        }
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstance) {
        super.initView(view, savedInstance);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.v3_common_bg_color));
    }

    @Override
    protected void loadMore() {
        super.loadMore();
    }

    @Override
    protected void onResponseLoaded(String url, boolean hasMore, List dataList, ListResponse response) {
        swipeRefreshLayout.setRefreshing(false);

        // The footer is added again on every response, then shows either the end marker or a
        // loading state.
        wrapperAdapter.addFooter(footerView);
        if (!hasMore) {
            footerView.showEnd(true, false);
        } else {
            footerView.showLoading();
        }

        // a fresh load restarts the cover color cycle
        if (TextUtils.isEmpty(url)) {
            // An empty url marks a first load or refresh.
            pageOffset = 0;
        }
        if (dataList != null) {
            CoverColorUtils.assignBaseModelCoverColors(dataList, pageOffset);
            // Coloring uses the old offset before it advances, so the next page starts where this
            // one stopped; e.g. with 5 colors, offset 3 and 4 items, the next offset is (4 + 3) %
            // 5 = 2.
            pageOffset = (dataList.size() + pageOffset) % CoverColorUtils.colorCount;
        }
        // The same empty-url test decides between replacing the list on a fresh load and appending
        // for later pages.
        if (TextUtils.isEmpty(url)) {
            adapter.setItems(dataList);
        } else {
            adapter.addItems(dataList);
        }
    }

    @Override
    public String getPageName() {
        return "active_entrance";
    }
}
