/*
 * Base for fragments that report page views. A non-empty getPageName tags the root view in
 * initView and starts page tracking in onResume, while destroying the view cancels queued requests
 * tagged with this fragment.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sydetec.base.fragment.AsyncLoadFragment;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statistics.Statistics;

public abstract class BaseTrackedFragment extends AsyncLoadFragment {
    private boolean optionsMenuEnabled = false;

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        optionsMenuEnabled = hasMenu;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstance) {
        if (!TextUtils.isEmpty(getPageName())) {
            try {
                // Tagging errors are printed and swallowed so view setup still finishes.
                Statistics.setPageName(view, getPageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected View findView(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling by this fragment as the tag, before the view is torn down, stops responses
        // from its requests being delivered afterward.
        DailyCastApplication.getRequestQueue().cancelAll(BaseTrackedFragment.this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (!TextUtils.isEmpty(getPageName())) {
            // Tracking starts before super.onResume runs.
            Statistics.trackPageStartForView(getView());
        }
        super.onResume();
    }

    public void handleIntent(Intent intent) {

    }

    public abstract String getPageName();
}
