/*
 * Base for screens that show a pull-to-refresh, paged RecyclerView list: subclasses supply the
 * adapter and the PagedLoader, and this class wires them into a header/footer wrapper, the refresh
 * control, scroll-triggered paging and an error view. refreshData clears the loader's page token
 * and calls the inherited lazyLoad, and the overridden hooks onPreLoad and onLoadData start the
 * spinner and request a page. Results come back through onListLoaded or onResponseLoaded, which
 * stop the spinner, attach the footer and replace or append items. Scrolling near the end calls
 * loadMore, which calls load on the same loader without clearing its token. A one-shot layout
 * listener measures a pager header and reserves that much space above the list.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.recycler.HeaderFooterAdapter;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.view.FooterLoadingView;
import com.sydetec.dailycast.achilles.view.toolkit.PagerHeaderContainer;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseTrackedFragment {
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected BaseListAdapter adapter;
    /**
     * Null when createDataSource returns null; onLoadData and loadMore then show the error view
     * instead of loading.
     */
    protected PagedLoader<T> dataSource;
    /**
     * Created once per view and added to the wrapper when a page arrives; showLoading or showEnd
     * picks what it shows, and isEndShown stops scroll paging.
     */
    protected FooterLoadingView footerView;
    protected HeaderFooterAdapter wrapperAdapter;
    /**
     * Looked up by id and may be null if the layout lacks it, so showErrorView and hideErrorView
     * check it first.
     */
    protected View loadingErrorView;
    /**
     * Distance from the end, in wrapper positions that include headers and the footer, at which
     * scrolling loads the next page.
     */
    private int loadMoreThreshold = 1;

    protected void setLoadMoreThreshold(int threshold) {
        this.loadMoreThreshold = threshold;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_base_list;
    }

    /**
     * Subclasses may wrap the inner adapter differently; the result is what the RecyclerView shows
     * and what all scroll and decoration positions refer to.
     */
    protected HeaderFooterAdapter createWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        return new HeaderFooterAdapter(innerAdapter);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests in the shared queue whose tag is this fragment.
        DailyCastApplication.getRequestQueue().cancelAll(this);
    }

    @Override protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Binds only the retry button; the other base views are found by id below, so this class
        // needs no @Bind fields.
        ButterKnife.bind(this, view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadingErrorView = view.findViewById(R.id.loading_error_view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refreshData();
            }
        });

        // The layout manager and the wrapper must exist before the scroll and layout listeners
        // below run, since both read them.
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        adapter = createAdapter();
        wrapperAdapter = createWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        footerView = FooterLoadingView.inflate(recyclerView);
        dataSource = createDataSource();
        if (dataSource != null) {
            dataSource.setParam(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stops paging once the end footer is showing, and avoids a second request while
                // one is in flight.
                if (footerView.isEndShown()) {
                    return;
                }
                if (dataSource != null && dataSource.isLoading()) {
                    return;
                }
                // Both values are wrapper positions, so headers and the footer count toward them.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // With threshold 1 and totalItemCount 20, loadMore runs once lastVisibleItem
                // reaches 19, so a fast fling past that value still triggers the load.
                if (lastVisibleItem >= totalItemCount - loadMoreThreshold) {
                    loadMore();
                }
            }
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = 0;
            private View headerView, spacerView;

            @Override public void onGlobalLayout() {
                // The listener removes itself on its first call, so the header is measured once;
                // the lastHeight check then only skips the work when that first height is 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    //不推荐使用 getViewTreeObserver().removeGlobalOnLayoutListener()
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // A layout pass can arrive after the fragment is detached, when getResources and
                // getActivity below would not be usable.
                if (!isAdded()) {
                    return;
                }
                if (headerView == null) {
                    headerView = view.findViewById(R.id.view_pager_header_view);
                }
                //在父容器view初始化完成后，获取Header容器View的高度，设置给刷新控件，使刷新控件的位置不会遮挡HeaderView
                if (headerView != null) {
                    // The pager header is given the list it should follow.
                    if (headerView instanceof PagerHeaderContainer) {
                        ((PagerHeaderContainer) headerView).setAssociateRecyclerView(recyclerView);
                    }
                    int newHeight = headerView.getHeight();
                    if (newHeight != lastHeight) {
                        lastHeight = newHeight;
                        int offset = getResources().getDimensionPixelSize(R.dimen.base_refresh_layout_distance);
                        // With a 200px header and a dimension of d pixels, the spinner starts at
                        // 200 and ends at 200 + d, below the header.
                        swipeRefreshLayout.setProgressViewOffset(false, lastHeight, lastHeight + offset);
                        // The spacer is a blank list header as tall as the pager header, so the
                        // first card starts below it.
                        if (spacerView == null) {
                            spacerView = new View(getActivity());
                            RecyclerView.LayoutParams params =
                                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastHeight);
                            spacerView.setLayoutParams(params);
                        }
                        spacerView.getLayoutParams().height = lastHeight;
                        wrapperAdapter.addHeader(spacerView);
                    }
                }
            }
        });
    }

    @OnClick(R.id.retry_button) void retry() {
        // If the reload fails again, onError shows the error view again.
        hideErrorView();
        refreshData();
    }

    /**
     * Clearing the token first makes this a reload from the start instead of the next page.
     */
    public void refreshData() {
        if (dataSource != null) {
            dataSource.clearPageToken();
        }
        lazyLoad();
    }

    /**
     * Spaces data cards in wrapper positions: header and footer rows get no offsets, the first
     * card gets the end padding on top, later cards get the divider gap, and the last card gets a
     * bottom gap only when no footer is attached. With one spacer header and five cards, position
     * 1 is card 0 and position 5 is card 4.
     */
    public class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A negative layout position, as for a view being removed, gets no offsets.
            final int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            if (pos < 0) {
                return;
            }
            int viewType = wrapperAdapter.getItemViewType(pos);
            if (HeaderFooterAdapter.isHeaderViewType(viewType) || HeaderFooterAdapter.isFooterViewType(viewType)) {
                return;
            }

            // Subtracting the header count turns the wrapper position into an index into the inner
            // adapter.
            int adjustedPosition = wrapperAdapter.hasHeaders() ? pos - wrapperAdapter.getHeaderCount() : pos;
            int offsetTop = adjustedPosition == 0 ?
                getResources().getDimensionPixelOffset(R.dimen.base_card_list_padding_vertical_end) :
                getResources().getDimensionPixelOffset(R.dimen.base_card_list_padding_divider);
            outRect.top = offsetTop;
            if (!wrapperAdapter.hasFooters() && adjustedPosition == adapter.getItemCount() - 1) {
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.base_card_list_padding_vertical_end);
            }
            if (!wrapperAdapter.hasFooters() || adjustedPosition != adapter.getItemCount()) {
                outRect.right = outRect.left = getResources().getDimensionPixelOffset(R.dimen.base_card_list_padding_horizontal);
            }
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new CardSpacingDecoration();
    }

    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override protected void onPreLoad() {
        // Posted to the main thread and guarded, because the view may be gone by the time it runs
        // and an active spinner must not be restarted.
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override public void run() {
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override protected void onLoadData() {
        // Without a loader there is nothing to request; the error view appears and the spinner
        // from onPreLoad is not stopped here.
        if (dataSource == null) {
            showErrorView();
        } else {
            dataSource.load(new PagedLoader.Listener<T>() {
                @Override public void onItems(List<BaseModel> list) {
                    onListLoaded(list);
                }

                @Override public void onPage(String token, boolean nextPageAvailable, List<BaseModel> list,
                    ListResponse<T> response) {
                    onResponseLoaded(token, nextPageAvailable, list, response);
                }

                // A failed load stops the spinner and shows the error view, whose retry button
                // calls retry.
                @Override public void onError(String token, VolleyError error) {
                    error.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    showErrorView();
                }
            });
        }
    }

    /**
     * Same listener as onLoadData except onError, which only logs: a failed next page leaves the
     * list, footer and spinner as they were and shows no error view.
     */
    protected void loadMore() {
        if (dataSource == null) {
            showErrorView();
        } else {
            dataSource.load(new PagedLoader.Listener<T>() {
                @Override public void onItems(List<BaseModel> list) {
                    onListLoaded(list);
                }

                @Override public void onPage(String token, boolean nextPageAvailable, List<BaseModel> list,
                    ListResponse<T> response) {
                    onResponseLoaded(token, nextPageAvailable, list, response);
                }

                @Override public void onError(String token, VolleyError error) {
                    error.printStackTrace();
                    LogUtils.logInfo("StaffPicksListFragment", "onfailed");
                }
            });
        }
    }

    /**
     * For results without paging data: the list always replaces the items, and the footer keeps
     * showing loading.
     */
    protected void onListLoaded(List<BaseModel> list) {
        swipeRefreshLayout.setRefreshing(false);
        wrapperAdapter.addFooter(footerView);
        footerView.showLoading();
        adapter.setItems(list);
    }

    protected void onResponseLoaded(String token, boolean nextPageAvailable, List<BaseModel> list,
        ListResponse<T> response) {
        swipeRefreshLayout.setRefreshing(false);
        wrapperAdapter.addFooter(footerView);
        // With no next page, the footer switches to its end state, which also stops onScrolled
        // from requesting more.
        if (!nextPageAvailable) {
            footerView.showEnd(isEmptyEnabled(), isRetryEnabled());
        } else {
            footerView.showLoading();
        }
        // An empty or null token replaces the items; any other token appends them to the list.
        if (TextUtils.isEmpty(token)) {
            adapter.setItems(list);
        } else
            adapter.addItems(list);
    }

    protected void showErrorView() {
        if (loadingErrorView != null) {
            loadingErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideErrorView() {
        if (loadingErrorView != null) {
            loadingErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Both hooks default to false and are passed to footerView.showEnd; subclasses override them
     * to change what the end footer offers.
     */
    protected boolean isEmptyEnabled() {
        return false;
    }

    protected boolean isRetryEnabled() {
        return false;
    }

    protected abstract BaseListAdapter createAdapter();

    protected abstract PagedLoader<T> createDataSource();
}
