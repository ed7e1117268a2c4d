/*
 * Shows the tag list of the user whose id arrives in the "userId" argument, paging it through a
 * TagLoader into a PeopleFollowingTagAdapter. After the base class has handled each response, a
 * load with an empty direction (a load from the top) either shows a fixed "no tags" message when
 * the server returned no items, or hides the error view.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.PeopleFollowingTagAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseListFragment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.TagLoader;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

/**
 * Fragment - 关注的标签列表
 */
public class FollowingTagListFragment extends BaseListFragment<BaseModel> {

    /**
     * The bundle must carry "userId", because createDataSource reads it from the arguments without
     * a null check.
     */
    public static FollowingTagListFragment newInstance(Bundle bundle) {
        FollowingTagListFragment fragment = new FollowingTagListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new PeopleFollowingTagAdapter();
    }

    @Override
    protected PagedLoader createDataSource() {
        String userId = getArguments().getString("userId");
        return new TagLoader(userId);
    }

    @Override
    public String getPageName() {
        return "following_tags";
    }

    @Override
    protected void onResponseLoaded(String direction, boolean isLoading, List<BaseModel> list, ListResponse<BaseModel> listResponse) {
        super.onResponseLoaded(direction, isLoading, list, listResponse);

        // A null or empty direction marks a load from the top; pages loaded in another direction
        // leave the empty or error view as it is.
        boolean isLoadingNext = TextUtils.isEmpty(direction);
        // Emptiness is judged on the server's raw items in listResponse, not on the list passed
        // alongside it.
        if (isLoadingNext && (listResponse.items == null || listResponse.items.size() == 0)) {
            showEmptyView();
        } else if (isLoadingNext) {
            hideErrorView();
        }
    }

    private void showEmptyView() {
        // The cast expects the base class's error view to be a CommonLoadingErrorView, and isAdded
        // skips the update when a response arrives after the fragment has left its activity.
        if (isAdded() && loadingErrorView != null) {
            CommonLoadingErrorView errorView = ((CommonLoadingErrorView) loadingErrorView);
            errorView.padBottom();
            // The retry button is hidden because an empty tag list is a normal result here, not a
            // failed request.
            errorView.setRetryVisibility(View.GONE).setVisibility(View.VISIBLE);
            errorView.setErrorMessage(R.string.following_tag_none_for_people);
        }
    }
}
