/*
 * Pages the signed-in user's followed videos through a StringVideoLoader into a
 * FollowingVideoAdapter, in its own layout with a common_empty view bound by ButterKnife.
 * Listeners added to TagFollowManager and UserFollowManager in initView set needsReload whenever a
 * tag or user is followed, and onResume turns that flag into one refresh. Before each response
 * reaches the base class, onResponseLoaded switches the empty view and gives the page cover
 * colours that continue from the previous page through listOffset. The listeners are removed in
 * onDestroy, and the view bindings are released in onDestroyView.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowingVideoAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseListFragment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.StringVideoLoader;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.util.DisplayUtils;

import java.util.List;

/**
 * 关注的视频列表
 */
public class MineFollowingVideoListFragment extends BaseListFragment {

    /**
     * Filled by MineFollowingVideoListFragment$$ViewBinder. onResponseLoaded uses it without a
     * null check, so it must be bound whenever a response arrives.
     */
    @Bind(R.id.common_empty)
    View emptyView;

    /**
     * Package-visible flag written by both follow listeners and read and cleared in onResume.
     */
    boolean needsReload = false;

    /**
     * No arguments are set; the user id comes from AccountManager when the loader is created.
     */
    public static MineFollowingVideoListFragment newInstance() {
        MineFollowingVideoListFragment fragment = new MineFollowingVideoListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_follow_video_list;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new FollowingVideoAdapter();
    }

    @Override
    protected PagedLoader createDataSource() {
        // A signed-in user is required, because the result of getUser() is dereferenced directly.
        String userId = AccountManager.getUser().id;
        return new StringVideoLoader(userId);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Moves the refresh spinner's end position to 64dp, converted to pixels for the screen
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, DisplayUtils.dpToPx(getContext(), 64.0F));

        TagFollowManager.addListener(tagFollowListener);
        UserFollowManager.addListener(userFollowListener);
    }

    @Override
    public String getPageName() {
        return "following_video_list";
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before refreshData, so several follows made while the fragment was
        // away cause one reload.
        if (needsReload) {
            needsReload = false;
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        TagFollowManager.removeListener(tagFollowListener);
        UserFollowManager.removeListener(userFollowListener);
        super.onDestroy();
    }

    private UserFollowManager.UserFollowListener userFollowListener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String userId, boolean isFollow) {
            // Only a new follow schedules a reload; an unfollow leaves the loaded videos in place
            // until the next refresh.
            if (isFollow) {
                needsReload = true;
            }
        }

        @Override
        public void onReset() {
        }
    };

    private TagFollowManager.TagFollowListener tagFollowListener = new TagFollowManager.TagFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String tagId, boolean isFollow) {
            if (isFollow) {
                needsReload = true;
            }
        }

        @Override
        public void onReset() {
        }
    };

    @Override
    protected void onResponseLoaded(String direction, boolean isLoading, List list, ListResponse listResponse) {
        boolean isLoadingNext = TextUtils.isEmpty(direction);
        // A load from the top starts colour assignment again at offset 0, so a refreshed list gets
        // the same colours as the first load did.
        if (isLoadingNext) {
            listOffset = 0;
        }

        // Recomputed on every response: the empty view shows only when a fresh load from the top
        // returns a null or empty list.
        emptyView.setVisibility(View.GONE);
        if (isLoadingNext && (list == null || list.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (list != null) {
            // Continue the cover color cycle across loaded pages
            CoverColorUtils.assignBaseModelCoverColors(list, listOffset);
            // Wraps the offset so the next page continues the cycle. For example, offset 3 plus 4
            // items gives (3 + 4) % colorCount.
            listOffset = (listOffset + list.size()) % CoverColorUtils.colorCount;
        }

        // Colours are assigned before the base class receives the list.
        super.onResponseLoaded(direction, isLoading, list, listResponse);
    }

    /**
     * Carries the colour index from one page to the next and is kept below colorCount by the
     * modulo above.
     */
    private int listOffset = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class's teardown and, through the ViewBinder's unbind, nulls
        // emptyView. The follow listeners stay registered until onDestroy and in the meantime only
        // set needsReload.
        ButterKnife.unbind(this);
    }
}
