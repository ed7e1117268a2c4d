/*
 * Plugs a user list into the shared paged list screen: BaseListFragment gets a
 * FollowingAddPeopleAdapter for display, a UserListLoader as its paged source and "all_people" as
 * the page name.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;

import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowingAddPeopleAdapter;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.UserListLoader;

public class AllPeopleFragment extends BaseListFragment {
    /**
     * Arguments are stored through setArguments, so they are kept when the system recreates the
     * fragment.
     */
    public static AllPeopleFragment newInstance(Bundle args) {
        AllPeopleFragment fragment = new AllPeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new FollowingAddPeopleAdapter();
    }

    @Override
    protected PagedLoader createDataSource() {
        return new UserListLoader();
    }

    @Override
    public String getPageName() {
        return "all_people";
    }
}
