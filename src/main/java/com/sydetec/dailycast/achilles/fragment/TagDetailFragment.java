/*
 * Lists videos for the tag in the "tag" argument page by page. Up to five related tags are fetched
 * separately and given to the adapter. Each non-empty page gets cover colors that continue across
 * pages, then ad blocks spaced about ten items apart, before it goes to the base class.
 * itemsAfterAd carries that spacing into the next page. An empty page shows an empty-state message
 * instead, and retry is turned off.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.TagDetailAdapter;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.loaders.ChannelVideoLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.mapper.TagMapper;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TagDetailFragment extends BaseListFragment {

    private Tag tag;
    /**
     * Kept as a field so the related-tag callback sets tags on the same adapter that createAdapter
     * returns.
     */
    private TagDetailAdapter adapter2 = new TagDetailAdapter();
    /**
     * Count of items left after the last ad of the previous page; it decides where the next page's
     * first ad goes.
     */
    private int itemsAfterAd = 0;
    /**
     * Cover color index for the next page's first item, reset on each first page.
     */
    private int itemOffset = 0;

    public static TagDetailFragment newInstance(Bundle arguments) {
        TagDetailFragment fragment = new TagDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_list_white;
    }


    @Override
    protected BaseListAdapter createAdapter() {
        return adapter2;
    }

    @Override
    protected PagedLoader createDataSource() {
        Tag tag = (Tag) getArguments().getSerializable("tag");
        // A missing "tag" argument fails here with a NullPointerException.
        return new ChannelVideoLoader(tag.code);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Read again because createDataSource kept only a local copy.
        tag = (Tag) getArguments().getSerializable("tag");
        //Request related tags
        DailyCastAPI.loadRelatedTags(this, tag.code, null, 5, new Response.Listener<ListResponse<Tag>>() {
            @Override
            public void onResponse(ListResponse<Tag> response) {
                // A null response leaves the adapter's tags unchanged, and a failed request is
                // only printed.
                if (response != null) {
                    List<BaseModel> tags = new ArrayList<>();
                    TagMapper tagMapper = new TagMapper();
                    for (Tag ts: response.items) {
                        tags.add(tagMapper.convert(ts));
                    }

                    adapter2.setTags(tags);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected boolean isRetryEnabled() {
        return false;
    }

    @Override
    protected void loadMore() {
        super.loadMore();
    }

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean hasMore, List result, ListResponse response) {
        // An empty page shows the empty state and skips the base class, so the list is left
        // unchanged, even on later pages; the spinner still stops.
        if(result == null || result.size()==0){
            swipeRefreshLayout.setRefreshing(false);
            showEmptyState();
        } else {
            if (TextUtils.isEmpty(nextPageToken)) {
                itemOffset = 0;
            }
            // Example: with colorCount 8, offset 5 and 6 items, colors start at index 5, and the
            // next page starts at (5 + 6) % 8 = 3.
            CoverColorUtils.assignBaseModelCoverColors(result, itemOffset);
            itemOffset = (itemOffset + result.size())% CoverColorUtils.colorCount;
            // Ads go in after coloring, so they take no color and do not move itemOffset.
            insertAdBlocks(nextPageToken, result);
            super.onResponseLoaded(nextPageToken, hasMore, result, response);
        }
    }

    @Override
    public String getPageName() {
        return "tag_detail";
    }

    // Inserts an ad block after the first items and then one after every ten items
    private void insertAdBlocks(String curNextPageToken, List<BaseModel> allResults) {
        if (allResults!=null){
            int newAdd = allResults.size();
            // On a first page the first ad goes after two items. A page with fewer than two items
            // gets no ads at all and leaves itemsAfterAd as it was.
            int shouldStartInsertAfter = 2;
            if (shouldStartInsertAfter<=(newAdd) && !AppPrefs.hasRemovedAds()){
                //如果是刚加载数据，需要根据上页map剩余的items找到新插入位置
                if(!TextUtils.isEmpty(curNextPageToken)){
                    // On later pages the first ad continues the previous spacing. With 2 items
                    // left after the last ad, it goes at index 8. A shorter page gets it at its
                    // end, and a page after more than 10 left items at its start.
                    shouldStartInsertAfter= Math.max(0, Math.min(10 - itemsAfterAd, newAdd));
                }
                BaseModel adBlockModel = new BaseModel();
                adBlockModel.type = 3;
                adBlockModel.adPid = "tags_detail";
                int itemsAfterCurrentAdBlock = 0;
                allResults.add(shouldStartInsertAfter, adBlockModel);
                itemsAfterCurrentAdBlock = newAdd - shouldStartInsertAfter;
                itemsAfterAd = itemsAfterCurrentAdBlock;
                // Example for a first page of 25: the first ad lands at index 2, leaving 23 items
                // after it, so 23 / 10 = 2 more ads follow. Their positions are 10*i + 2 + i,
                // which counts the ads already inserted, giving 13 and 24.
                int insertTimes = itemsAfterCurrentAdBlock>0?(itemsAfterCurrentAdBlock/10):0;
                if (insertTimes>0) {
                    for (int i=1; i<=insertTimes; i++){
                        int position = 10*i + 2 + i;
                        // itemsAfterAd ends as newAdd - position + 1 for the last extra ad; in the
                        // 25-item example that is 25 - 24 + 1 = 2.
                        itemsAfterAd = newAdd - position + 1;
                        BaseModel adBlockModel2 = new BaseModel();
                        adBlockModel2.type = 3;
                        adBlockModel2.adPid = "tags_detail";
                        adBlockModel2.id = String.valueOf(position);
                        // Positions beyond newAdd, the page size before any ads, append the ad at
                        // the end instead.
                        if(position>newAdd) {
                            allResults.add(adBlockModel2);
                        }else{
                            allResults.add(position, adBlockModel2);
                        }
                    }

                }


            }
        }
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().releaseTagsDetailAds();
        super.onDestroy();
    }


    private void showEmptyState() {
        // Skipped when the fragment is detached or has no loading error view. The view is cast to
        // CommonLoadingErrorView.
        if (this.isAdded() && loadingErrorView != null) {
            CommonLoadingErrorView errorView = (CommonLoadingErrorView) loadingErrorView;
            // Retry and tap text are hidden, so only the empty-tag message shows.
            errorView.setRetryVisibility(View.GONE).setTapTextVisibility(View.GONE).setVisibility(View.VISIBLE);
            errorView.setErrorMessage(R.string.empty_tips_tag_video);
        }
    }
}
