/*
 * Shows the signed-in user's followed tags through a TagLoader and a FollowingTagAdapter, in a
 * layout with an empty view and an add button that opens the tag following screen. A
 * TagFollowManager listener added in initView sets needsReload on every follow change, onResume
 * performs one refresh for it, and onDestroy removes the listener. Each load from the top puts
 * tags followed locally but not yet synced in front, converted with TagMapper, and then shows the
 * empty view only when the merged list has nothing in it.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowingTagAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseListFragment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.TagLoader;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.mapper.TagMapper;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注 --》 标签
 */
public class MineTagsFragment extends BaseListFragment<BaseModel> {
    /**
     * data may be null, because no argument is read here.
     */
    public static MineTagsFragment newInstance(Bundle data) {
        MineTagsFragment fragment = new MineTagsFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        TagFollowManager.addListener(tagFollowListener);

        // Moves the refresh spinner's end position to 32dp, converted to pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, DisplayUtils.dpToPx(getContext(), 32.0F));

        mAddFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens startFollowingAdd, not the startDefaultFollowingAdd screen that the people
                // tab uses.
                IntentRouter.startFollowingAdd(view.getContext());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine_tag;
    }

    @Bind(R.id.common_empty)
    View emptyView;
    @Bind(R.id.fab_add)
    FloatingActionButton mAddFAB;

    private boolean needsReload = false;

    @Override
    protected BaseListAdapter createAdapter() {
        tagAdapter = new FollowingTagAdapter();
        return tagAdapter;
    }

    @Override
    protected PagedLoader createDataSource() {
        // A signed-in user is required, because getUser() is dereferenced without a check.
        String userId = AccountManager.getUser().id;
        return new TagLoader(userId);
    }

    @Override
    public String getPageName() {
        return "following_tags";
    }

    @Override
    protected void onResponseLoaded(String direction, boolean isLoading, List<BaseModel> list, ListResponse<BaseModel> listResponse) {
        // Only a load from the top merges the unsynced tags; pages loaded in another direction
        // pass through unchanged.
        boolean isLoadingNext = TextUtils.isEmpty(direction);
        if (isLoadingNext) {
            // For example, 3 unsynced tags and a 5-item page give 8 rows, with the three local
            // tags first in the order getUnsyncedTags returns them.
            List<Tag> newFollowedTags = TagFollowManager.getUnsyncedTags();
            if (newFollowedTags != null && newFollowedTags.size() > 0) {
                List<BaseModel> newFollowedModels = new ArrayList<>();
                TagMapper mapper = new TagMapper();
                for (Tag tag : newFollowedTags) {
                    newFollowedModels.add(mapper.convert(tag));
                }

                // A null page becomes a new list, so tags followed before the sync still show.
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.addAll(0, newFollowedModels);
            }
        }

        // The empty view is recomputed on every response, so a later non-empty load hides it
        // again.
        emptyView.setVisibility(View.GONE);
        if (isLoadingNext && (list == null || list.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        }

        super.onResponseLoaded(direction, isLoading, list, listResponse);
    }

    private FollowingTagAdapter tagAdapter;

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before refreshData, so several changes give one reload.
        if (needsReload) {
            needsReload = false;
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        TagFollowManager.removeListener(tagFollowListener);
        super.onDestroy();
    }

    private TagFollowManager.TagFollowListener tagFollowListener = new TagFollowManager.TagFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String tagId, boolean isAdd) {
            // Follows and unfollows both schedule a reload.
            needsReload = true;
        }

        @Override
        public void onReset() {
        }
    };
}
