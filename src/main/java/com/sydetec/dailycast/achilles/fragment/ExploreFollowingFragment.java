/*
 * Shows one of two child fragments in the content container, chosen by
 * AccountManager.needsOnboarding. When the flag is true it shows tag and people recommendations;
 * when it is false it shows the followed video list. onPreLoad records the flag and the child
 * manager, and onLoadData places the first child. refreshContent runs on resume and when the page
 * is shown, and swaps the child only if the flag has changed since it was last recorded.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.fragment.following.MineFollowingVideoListFragment;
import com.sydetec.dailycast.achilles.fragment.following.RecommendTagAndPeopleFragment;
import com.sydetec.dailycast.achilles.listener.PageListener;

public class ExploreFollowingFragment extends BaseTrackedFragment implements PageListener {

    @Bind(R.id.content)
    FrameLayout content;

    private FragmentManager childFragmentManager;
    /**
     * Holds the last seen needsOnboarding value, which refreshContent compares against.
     */
    private boolean wasLoggedIn;
    @Override
    public String getPageName() {
        return "following";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_explore_follow;
    }

    @Override
    protected void onPreLoad() {
        // onLoadData and refreshContent both use this manager, so this must run before either of
        // them.
        childFragmentManager = getChildFragmentManager();

        wasLoggedIn = AccountManager.needsOnboarding();
    }

    @Override
    protected void onLoadData() {
        if (AccountManager.needsOnboarding()) {
            // commitAllowingStateLoss lets the replace go through even after the fragment's state
            // has been saved, at the cost of that change being lost if the state is restored.
            childFragmentManager.beginTransaction().replace(R.id.content, RecommendTagAndPeopleFragment.newInstance()).commitAllowingStateLoss();
        } else {
            childFragmentManager.beginTransaction().replace(R.id.content, MineFollowingVideoListFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPageShow() {
        refreshContent();
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    /**
     * Called from onResume and onPageShow. The child is replaced only when needsOnboarding
     * differs from the snapshot, and the snapshot is then updated to match.
     */
    public void refreshContent() {
        // if we have changed login status, reload the data
        if (wasLoggedIn != AccountManager.needsOnboarding()) {
            // Example: the snapshot is true and needsOnboarding later returns false, so the video
            // list replaces the recommendations and the snapshot becomes false; later resumes then
            // change nothing.
            if (AccountManager.needsOnboarding()) {
                childFragmentManager.beginTransaction().replace(R.id.content, RecommendTagAndPeopleFragment.newInstance()).commitAllowingStateLoss();
            } else {
                childFragmentManager.beginTransaction().replace(R.id.content, MineFollowingVideoListFragment.newInstance()).commitAllowingStateLoss();
            }
            wasLoggedIn = AccountManager.needsOnboarding();
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedState) {
        super.initView(rootView, savedState);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
