/*
 * Shows the signed-in user's followed people through a UserSortedLoader and a
 * FollowingPeopleAdapter, in a layout with an empty view and an add button that opens the default
 * follow-adding screen. Every follow change reported by UserFollowManager, whether follow or
 * unfollow, sets needsReload, and onResume turns that into one refreshData call. Each load from
 * the top puts users followed locally but not yet synced at the front, then shows the empty view
 * only if the merged list is still empty. The listener is added in initView and removed in
 * onDestroy.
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
import com.sydetec.dailycast.achilles.adapter.FollowingPeopleAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseListFragment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.UserSortedLoader;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注 --》 人
 */
public class MinePeopleFragment extends BaseListFragment<BaseModel> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine_people;
    }

    /**
     * data may be null, because this class reads no arguments.
     */
    public static MinePeopleFragment newInstance(Bundle data) {
        MinePeopleFragment fragment = new MinePeopleFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // The listener stays registered until onDestroy, so follow changes made on other screens
        // while this one sits in the back stack still mark it for a reload.
        UserFollowManager.addListener(userFollowListener);

        // Moves the refresh spinner's end position to 32dp, converted to pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, DisplayUtils.dpToPx(getContext(), 32.0F));

        mAddFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.startDefaultFollowingAdd(v.getContext());
            }
        });
    }

    @Bind(R.id.common_empty)
    View emptyView;

    @Bind(R.id.fab_add)
    FloatingActionButton mAddFAB;

    private boolean needsReload = false;

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the refresh, so a batch of follow changes gives one reload.
        if (needsReload) {
            needsReload = false;
            refreshData();
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        peopleAdapter = new FollowingPeopleAdapter();
        return peopleAdapter;
    }

    @Override
    protected PagedLoader createDataSource() {
        // A signed-in user is required, because getUser() is dereferenced directly.
        String userId = AccountManager.getUser().id;
        return new UserSortedLoader(userId);
    }

    @Override
    public String getPageName() {
        return "following_user";
    }

    private FollowingPeopleAdapter peopleAdapter;

    private UserFollowManager.UserFollowListener userFollowListener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String userId, boolean isAdd) {
            // Both follows and unfollows trigger a reload; no row is removed in place.
            needsReload = true;
        }

        @Override
        public void onReset() {
        }
    };

    @Override
    protected void onResponseLoaded(String direction, boolean isLoading, List<BaseModel> list, ListResponse<BaseModel> listResponse) {
        // The spinner and footer are handled as in FollowingUserListFragment: the end marker shows
        // when isLoading is false, the loading spinner otherwise.
        swipeRefreshLayout.setRefreshing(false);

        wrapperAdapter.addFooter(footerView);

        if (isLoading == false) {
            footerView.showEnd(true, false);
        } else {
            footerView.showLoading();
        }

        boolean isLoadingNext = TextUtils.isEmpty(direction);
        if (isLoadingNext) {
            // Unsynced users go in front of the server page. For example, 1 unsynced user and a
            // null page give a one-item list, so the empty view stays hidden.
            List<User> newFollowedUsers = UserFollowManager.getUnsyncedUsers();
            if (newFollowedUsers != null && newFollowedUsers.size() > 0) {
                List<BaseModel> newFollowedModels = new ArrayList<>();
                UserMapper userMapper = new UserMapper();
                for (User user : newFollowedUsers) {
                    newFollowedModels.add(userMapper.convert(user));
                }

                if (list == null) {
                    list = new ArrayList<>();
                }
                list.addAll(0, newFollowedModels);
            }
        }

        // The empty view is reset on each response, so a later non-empty load hides one shown
        // earlier.
        emptyView.setVisibility(View.GONE);
        if (isLoadingNext && (list == null || list.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The base class receives the merged list, including the prepended users.
        super.onResponseLoaded(direction, isLoading, list, listResponse);
    }

    @Override
    public void onDestroy() {
        UserFollowManager.removeListener(userFollowListener);
        super.onDestroy();
    }
}
