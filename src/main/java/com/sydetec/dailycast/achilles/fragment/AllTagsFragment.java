/*
 * Plugs a category list into the shared paged list screen: BaseListFragment gets a
 * FollowingAddTagsAdapter for display, a CategoryLoader as its paged source and "all_tags" as the
 * page name.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;

import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FollowingAddTagsAdapter;
import com.sydetec.dailycast.achilles.loaders.CategoryLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;

public class AllTagsFragment extends BaseListFragment {
    public static AllTagsFragment newInstance(Bundle args) {
        AllTagsFragment fragment = new AllTagsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new FollowingAddTagsAdapter();
    }

    /**
     * Each call builds a new CategoryLoader with no fields set, so the loader keeps whatever
     * defaults it has.
     */
    @Override
    protected PagedLoader createDataSource() {
        return new CategoryLoader();
    }
    @Override
    public String getPageName() {
        return "all_tags";
    }
}
