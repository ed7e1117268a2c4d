/*
 * Lists a user's favorite videos and keeps the list in step with unfavorite events. The adapter is
 * built once as a field, so createAdapter, getAdapter and setEditMode all work on the same
 * instance. A FavoriteVideoManager listener is registered in initView and removed in onDetach;
 * while it is registered, each unfavorite drops the matching row and can switch to the empty view.
 * After each load, onResponseLoaded reports the item count to an optional FavoriteCountListener
 * and shows or hides the empty view.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.FavoriteVideoAdapter;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.VideoListLoader;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class FavoriteVideoFragment extends BaseListFragment {
    FavoriteVideoAdapter favoriteAdapter = new FavoriteVideoAdapter("favorite");
    FavoriteCountListener countListener;
    public static FavoriteVideoFragment newInstance(Bundle args) {
        FavoriteVideoFragment fragment = new FavoriteVideoFragment();
        fragment.setArguments(args);
        fragment.setLoadMoreThreshold(2);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return favoriteAdapter;
    }

    @Override
    protected PagedLoader createDataSource() {
        // This needs arguments, which newInstance sets; the "userId" value goes into the loader's
        // videoId field and is null if the key is missing.
        String userId = getArguments().getString("userId");
        VideoListLoader loader = new VideoListLoader();
        loader.videoId = userId;
        return loader;
    }

    @Override
    protected void initView(View contentView, Bundle state) {
        super.initView(contentView, state);
        FavoriteVideoManager.addListener(favoriteListener);
    }

    @Override
    public String getPageName() {
        return "favorite_video";
    }

    /**
     * Entering edit mode disables swipe-to-refresh and leaving it turns refresh back on; the same
     * flag is then passed to the adapter.
     */
    public void setEditMode(boolean isEditMode) {
        swipeRefreshLayout.setEnabled(!isEditMode);
        favoriteAdapter.setEditMode(isEditMode);
    }

    FavoriteVideoManager.Listener favoriteListener = new FavoriteVideoManager.Listener() {
        @Override
        public void onFavoriteChanged(String id, boolean favorite) {
            // Only unfavorite events matter. The first row whose id matches is removed from the
            // adapter's own list and announced with notifyItemRemoved at that index, e.g. removing
            // the row at index 2 of 5 leaves 4 rows.
            if (!favorite && favoriteAdapter != null) {
                List<BaseModel> videoList = FavoriteVideoFragment.this.favoriteAdapter.getItems();
                if (videoList != null && !videoList.isEmpty()) {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).id.equals(id)) {
                            videoList.remove(i);
                            favoriteAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                }
                // This runs even when no row matched, so an already empty list still gets the
                // empty view.
                checkEmpty();
            }
        }

        @Override
        public void onSynced() {

        }

        @Override
        public void onReset() {
        }
    };

    @Override
    protected void onResponseLoaded(String error, boolean isRefresh, List items, ListResponse r) {
        super.onResponseLoaded(error, isRefresh, items, r);
        // The count is the size of items, or 0 when items is null, and it is only sent when error
        // is null.
        if (countListener != null && error == null) {
            countListener.onCountChanged(items == null ? 0 : items.size());
        }

        // The empty view depends on this response's r.items, so r must be non-null whenever error
        // is empty.
        if (TextUtils.isEmpty(error) && (r.items == null || r.items.size() == 0)) {
            showEmptyView();
        } else if (TextUtils.isEmpty(error)) {
            hideErrorView();
        }
    }

    private void showEmptyView() {
        // isAdded guards getString, which throws when the fragment is not attached; the cast
        // assumes the error view is a CommonLoadingErrorView.
        if (isAdded() && loadingErrorView != null) {
            CommonLoadingErrorView view = (CommonLoadingErrorView) loadingErrorView;
            view.padBottom();
            view.setRetryVisibility(View.GONE).setVisibility(View.VISIBLE);
            view.setEmptyState(true).setTipsIconResource(R.mipmap.ic_card_favorite)
                    .setTipsText(getString(R.string.empty_tips_favorite_video));
        }
    }

    public FavoriteVideoAdapter getAdapter() {
        return favoriteAdapter;
    }

    public void setCountListener(FavoriteCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onDetach() {
        FavoriteVideoManager.removeListener(favoriteListener);
        super.onDetach();
    }

    private void checkEmpty() {
        if (favoriteAdapter == null) {
            return;
        }
        List<BaseModel> list = favoriteAdapter.getItems();
        if (list == null || list.size() == 0) {
            showEmptyView();
        }
    }

    public interface FavoriteCountListener {
        void onCountChanged(int count);
    }
}
