/*
 * Shows a paged list of followers for the user whose ID is passed as the "userId" argument.
 * createAdapter and createDataSource both read that ID: the first marks the adapter as the
 * viewer's own list when the ID matches the logged-in user, and the second tells UserLoader whose
 * followers to fetch. As each response arrives, onResponseLoaded picks an empty message through
 * the same comparison, or hides errorView when a response with an empty nextPageToken has items.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowerAdapter;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.UserLoader;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;

import java.util.List;

/**
 * 粉丝列表
 */
public class FollowerFragment extends BaseListFragment {

    @Bind(R.id.error_view)
    CommonLoadingErrorView errorView;

    public static FollowerFragment newInstance(Bundle args) {
        FollowerFragment frag = new FollowerFragment();
        frag.setArguments(args);
        frag.setLoadMoreThreshold(3);
        return frag;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        String userId = getArguments().getString("userId");
        FollowerAdapter adapter = new FollowerAdapter();
        // Both null checks guard the comparison, so with no logged-in user or no "userId" argument
        // the list is treated as someone else's.
        if (userId != null && AccountManager.getUser() != null && userId.equals(AccountManager.getUser().id)) {
            adapter.setMine(true);
        } else {
            adapter.setMine(false);
        }
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_follower;
    }

    @Override
    protected PagedLoader createDataSource() {
        UserLoader loader = new UserLoader();
        loader.userId = getArguments().getString("userId");
        return loader;
    }

    @Override
    public String getPageName() {
        return "follower";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        // Fills errorView from the root view after the base setup; onResponseLoaded dereferences
        // it.
        ButterKnife.bind(this, root);
    }

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean noMoreToLoad,
                                    List mergedDataSource, ListResponse response) {
        super.onResponseLoaded(nextPageToken, noMoreToLoad, mergedDataSource, response);
        // errorView changes only when nextPageToken is empty. A null response, a null items list
        // or a size of 0 shows the empty message, while any items hide the view. A non-empty token
        // leaves it as it was.
        if (TextUtils.isEmpty(nextPageToken)
                && (response == null || response.items == null || response.items.size() == 0)) {
            String userId = getArguments().getString("userId");
            // This checks isLoggedIn before reading the user's id, and TextUtils.equals treats a
            // null userId as matching only a null id.
            if (AccountManager.isLoggedIn() && TextUtils.equals(userId, AccountManager.getUser().id)) {
                errorView.setRetryVisibility(View.GONE)
                        .setErrorMessage(R.string.list_empty_follower_mine)
                        .setVisibility(View.VISIBLE);
            } else {
                errorView.setRetryVisibility(View.GONE)
                        .setErrorMessage(R.string.list_empty_follower_user)
                        .setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.isEmpty(nextPageToken)) {
            errorView.setVisibility(View.GONE);
        }
    }
}
