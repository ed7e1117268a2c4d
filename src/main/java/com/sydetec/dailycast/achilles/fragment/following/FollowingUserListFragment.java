/*
 * Lists people through a UserSortedLoader, either for the signed-in user or for another user,
 * depending on the "isMine" argument. In the mine case it uses a FollowingPeopleAdapter, adds
 * bottom padding and listens to UserFollowManager. An unfollow then removes the row at once, while
 * a follow sets needsReload so that onResume refreshes the list. Each load from the top also puts
 * users followed locally but not yet synced at the front. It then shows the empty message or hides
 * the error view, and only after that hands the merged list to the base class. The listener is
 * added in initView and removed in onDestroyView, both behind the same isMine check.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowerAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowingPeopleAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseListFragment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.UserSortedLoader;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment - 关注的人、粉丝列表
 */
public class FollowingUserListFragment extends BaseListFragment<BaseModel> {

    /**
     * Missing arguments, or arguments without "isMine", count as mine, so newInstance(null) shows
     * the signed-in user's list.
     */
    private boolean isMine() {
        return getArguments() == null || getArguments().getBoolean("isMine", true);
    }

    public static FollowingUserListFragment newInstance(Bundle bundle) {
        FollowingUserListFragment fragment = new FollowingUserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        if (isMine()) {
            // The bottom padding equals the base_action_bar_height dimension, truncated to whole
            // pixels by the int cast.
            recyclerView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.base_action_bar_height));
            // Only the mine list reacts to the signed-in user's follow changes, and onDestroyView
            // removes the listener under the same condition, so adding and removing stay paired.
            UserFollowManager.addListener(followListener);
        }
    }

    @Override
    public void onDestroyView() {
        if (isMine()) {
            UserFollowManager.removeListener(followListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // followListener sets needsReload after a new follow. The refresh waits until the fragment
        // resumes, and the flag is cleared first so that several follows cause one refresh.
        if (needsReload) {
            needsReload = false;
            refreshData();
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        BaseListAdapter adapter;
        // Only the mine branch keeps the adapter in peopleAdapter, so removeUser returns early for
        // other users' lists.
        if (isMine()) {
            peopleAdapter = new FollowingPeopleAdapter();
            adapter = peopleAdapter;
        } else {
            adapter = new FollowerAdapter();
        }
        return adapter;
    }

    private FollowingPeopleAdapter peopleAdapter;
    private boolean needsReload = false;

    @Override
    protected PagedLoader createDataSource() {
        // With no arguments the signed-in user's id is used; with arguments but no "userId" entry,
        // Bundle.getString gives the loader null.
        String userId = getArguments() == null ? AccountManager.getUser().id : getArguments().getString("userId");
        return new UserSortedLoader(userId);
    }

    @Override
    public String getPageName() {
        return "following_user";
    }

    @Override
    protected void onResponseLoaded(String direction, boolean isLoading, List<BaseModel> list, ListResponse<BaseModel> listResponse) {
        // Stops the pull-to-refresh spinner and attaches the footer, which shows the end marker
        // when isLoading is false and a loading spinner otherwise.
        swipeRefreshLayout.setRefreshing(false);

        wrapperAdapter.addFooter(footerView);

        if (isLoading == false) {
            footerView.showEnd(true, false);
        } else {
            footerView.showLoading();
        }

        boolean isLoadingNext = TextUtils.isEmpty(direction);
        if (isLoadingNext) {
            // Users followed locally but not yet synced are not yet in the server page, so they
            // are converted with UserMapper and placed in front of it. For example, 2 unsynced
            // users and a 10-item page give 12 rows, with the two new users first.
            List<User> newFollowedUsers = UserFollowManager.getUnsyncedUsers();
            if (newFollowedUsers != null && newFollowedUsers.size() > 0) {
                List<BaseModel> newFollowedModels = new ArrayList<>();
                UserMapper userMapper = new UserMapper();
                for (User user : newFollowedUsers) {
                    newFollowedModels.add(userMapper.convert(user));
                }

                // A null page is replaced by a new list, so a user followed before the sync still
                // shows instead of the empty message.
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.addAll(0, newFollowedModels);
            }
        }

        // The check runs after the merge, so the empty message appears only when neither the
        // server nor the unsynced set has anyone.
        if (isLoadingNext && (list == null || list.size() == 0)) {
            showEmptyView();
        } else if (isLoadingNext) {
            hideErrorView();
        }

        // The base class receives the merged list, after the empty or error view state has been
        // set.
        super.onResponseLoaded(direction, isLoading, list, listResponse);
    }

    private void showEmptyView() {
        if (isAdded() && loadingErrorView != null) {
            CommonLoadingErrorView errorView = ((CommonLoadingErrorView) loadingErrorView);
            errorView.padBottom();
            errorView.setRetryVisibility(View.GONE).setVisibility(View.VISIBLE);
            errorView.setErrorMessage(R.string.following_user_none_for_people);
        }
    }

    private UserFollowManager.UserFollowListener followListener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String userId, boolean isFollowed) {
            // A follow needs the server's sorted order, so it waits for a reload; an unfollow is
            // applied locally by dropping that user's row.
            if (isFollowed) {
                needsReload = true;
                return;
            }

            removeUser(userId);
        }

        @Override
        public void onReset() {
        }
    };

    private void removeUser(String userId) {
        if (peopleAdapter == null) {
            return;
        }

        List<BaseModel> list = peopleAdapter.getItems();
        if (list == null) {
            return;
        }

        // Only the first row with a matching id is removed, and break ends the loop right after
        // list.remove, so iteration does not go on over the changed list.
        for (BaseModel model : list) {
            if (model.id.equals(userId)) {
                list.remove(model);
                break;
            }
        }

        // The edited list is handed back through setItems even when no id matched.
        peopleAdapter.setItems(list);
    }
}
