package com.sydetec.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fragment invokes {@code onLoadData} after its view has been initialized,
 * if {@link #needToLoadData()} allows it.
 *
 * Usage:
 * 1. Override {@link #getLayoutResId()} to return your layout
 * 2. Override {@link #initView(View, Bundle)} to extract components from your layout
 * 3. Override {@link #onLoadData()} to load data. Time-consuming tasks should be
 *    done here rather than in {@code initView()}.
 * 4. Override {@link #needToLoadData()} to control when to load data.
 */
public abstract class AsyncLoadFragment extends Fragment {

    /**
     * View created
     */
    protected boolean viewCreated;

    /**
     * Allow data load
     */
    private boolean loadAllowed = true;

    /**
     * Has pending data load request
     */
    private boolean pendingLoad = false;

    protected View rootView;

    /**
     * load layout to rootView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives the fragment's view, so it is reused when the view is created again. A
        // view can have only one parent, so it is detached from the old one before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        } else {
            // reused rootview remove it from parent
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        // Final, so the order initView, then onPreLoad, then the posted load always holds for
        // subclasses.
        super.onActivityCreated(savedInstanceState);
        if (rootView != null) {
            initView(rootView, savedInstanceState);
            viewCreated = true;
        }
        if (needToLoadData()) {
            onPreLoad();
            // Posting runs the load after the current pass of the main thread. isAdded guards
            // against the fragment being detached before the runnable runs.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        if (loadAllowed) {
                            onLoadData();
                        } else {
                            pendingLoad = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Override to control whether data should be loaded
     */
    protected boolean needToLoadData() {
        // By default, data loads only after initView has run on a non-null rootView.
        return viewCreated;
    }

    /**
     * Return the layout resource id of rootView here
     */
    protected abstract int getLayoutResId();

    /**
     * init rootView components here
     */
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * do something before load
     */
    protected abstract void onPreLoad();

    /**
     * load or sync data here
     */
    protected abstract void onLoadData();

    /**
     * start loading data if needed
     */
    protected final void lazyLoad() {
        // Unlike onActivityCreated, this loads synchronously on the calling thread.
        if (!needToLoadData()) {
            Log.d("AsyncLoadFragment", "!needToLoadData");
            return;
        }

        onPreLoad();

        if (loadAllowed) {
            onLoadData();
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Runnables are dropped silently if no view has been created yet.
     */
    protected void postOnView(Runnable runnable) {
        if (rootView != null) {
            rootView.post(runnable);
        }
    }

    protected void postDelayedOnView(Runnable runnable, long delayMillis) {
        if (rootView != null) {
            rootView.postDelayed(runnable, delayMillis);
        }
    }
}
