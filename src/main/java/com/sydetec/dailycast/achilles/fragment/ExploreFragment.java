/*
 * Runs the explore screen: a RecyclerView list of cards with a banner header, an entry header and
 * a loading footer, filled first from local caches and then from three parallel network requests.
 * onPreLoad reads the cached banners, entries and cards on a background thread. It shows them only
 * if all three are non-empty and no network result has been shown yet. onLoadData requests cards
 * through an ExploreCardLoader and banners and entries through DailyCastAPI; each response sets
 * its own loaded flag. tryFinishLoading publishes all three sections together once every flag is
 * set, and uiReady then blocks later cache binding. When offline, a connectivity receiver turns
 * the network panel's button into a refresh action.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.adapter.ExploreAdapter;
import com.sydetec.dailycast.achilles.adapter.ExploreDividerDecoration;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Banner;
import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.listener.PageListener;
import com.sydetec.dailycast.achilles.loaders.ExploreCardLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.manager.favorite.RatePromptHelper;
import com.sydetec.dailycast.achilles.mapper.BannerMapper;
import com.sydetec.dailycast.achilles.mapper.EntryMapper;
import com.sydetec.dailycast.achilles.mapper.ExploreCardMapper;
import com.sydetec.dailycast.achilles.store.ExploreCardDao;
import com.sydetec.dailycast.achilles.util.BitmapUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.DividerDecoration;
import com.sydetec.dailycast.achilles.view.ExploreSectionView;
import com.sydetec.dailycast.achilles.view.FlexibleDividerDecoration;
import com.sydetec.dailycast.achilles.view.FooterLoadingView;
import com.sydetec.dailycast.achilles.view.v3.BannerCardView;
import com.sydetec.dailycast.achilles.view.v3.ExploreEntryViewLayout;
import com.sydetec.dailycast.achilles.view.v3.RateUsViewForExplore;
import com.sydetec.dailycast.achilles.view.v3.SlideItemAnimator;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExploreFragment extends BaseTrackedFragment implements PageListener {
    /**
     * Public and static, so one value is shared by all instances and reachable without a fragment
     * reference; initView sets it from the small tag drawable's size.
     */
    public static int tagSmallIcon = 0;

    /**
     * Static, so one value is shared by all instances; onPageShow reloads only while it is true.
     */
    private static boolean needReload = false;
    private BannerCardView bannerCardView;
    private ExploreEntryViewLayout entryViewLayout;
    private ExploreCardLoader dataLoader;
    private ExploreAdapter contentAdapter;
    private ExploreDividerDecoration wrappedAdapter;
    private FooterLoadingView footerView;
    private LinearLayoutManager layoutManager;
    /**
     * The banner, entry and card responses each set their own flag, and onLoadData clears all
     * three at its start; tryFinishLoading acts only when all three are true.
     */
    private boolean bannerLoaded;
    private boolean entryLoaded;
    private boolean cardLoaded;
    @Bind(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.loading_error_view)
    protected View mLoadingErrorView;
    @Bind(R.id.net_work_error)
    protected View mNetWorkErrorView;
    @Bind(R.id.net_work_tips)
    protected TextView mNetWorkTips;
    @Bind(R.id.net_work_action)
    protected TextView mNetWorkAction;
    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private NetReceiver netReceiver;
    //Banner Card area
    private final ArrayList<BaseModel> bannerModels = new ArrayList<>();
    //Entries area
    private final ArrayList<BaseModel> entryModels = new ArrayList<>();
    //Explore cards area
    private final ArrayList<BaseModel> cardModels = new ArrayList<>();
    /**
     * Becomes true once network results are published. The cache task checks it on both the
     * background thread and the UI thread, so cached data cannot replace network data already
     * shown.
     */
    private AtomicBoolean uiReady = new AtomicBoolean(false);
    /**
     * Set once the cache has been read, whether it was bound or found incomplete; after that
     * loadFromCache posts nothing.
     */
    private AtomicBoolean cacheChecked = new AtomicBoolean(false);
    /**
     * Set by NetReceiver through updateNetworkState; decides whether the network action button
     * retries or opens the system settings.
     */
    private boolean networkRecovered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Must run before anything below touches mSwipeRefreshLayout or mRecyclerView, which the
        // binder fills.
        ButterKnife.bind(this, rootView);

        tagSmallIcon = BitmapUtils.getDrawableSize(R.drawable.v3_tag_small);

        dataLoader = new ExploreCardLoader();
        dataLoader.setParam(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging from the first page by dropping the page token
                // before reloading.
                dataLoader.setPageToken(null);
                lazyLoad();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        contentAdapter = new ExploreAdapter();
        contentAdapter.setDismissListener(new RateUsViewForExplore.ExploreDismissListener() {
            @Override
            public void onDismiss() {
                for (int i = 0; i < cardModels.size(); i++) {
                    BaseModel model = cardModels.get(i);

                    // type 3 is the rate-us card
                    if (model.type == 3) {
                        cardModels.remove(i);

                        // The wrapper moves the position past its banner and entry headers.
                        contentAdapter.notifyItemRemoved(i);
                    }
                }
            }
        });
        // The wrapper holds the header views and the footer around contentAdapter. It is also
        // passed as the divider's visibility, paint and margin provider, which is why it is cast
        // three times below.
        wrappedAdapter = new ExploreDividerDecoration(contentAdapter);
        mRecyclerView.setAdapter(wrappedAdapter);
        mRecyclerView.setItemAnimator(new SlideItemAnimator());
        //add divider
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())
                .setVisibilityProvider((FlexibleDividerDecoration.VisibilityProvider) wrappedAdapter)
                .setPaintProvider((FlexibleDividerDecoration.PaintProvider) wrappedAdapter)
                .setMarginProvider((DividerDecoration.MarginProvider) wrappedAdapter)
                .build());

        //initialize footer view
        footerView = FooterLoadingView.inflate(mRecyclerView);

        //Banner card
        bannerCardView = BannerCardView.inflate4(mRecyclerView);

        //Entry Views
        entryViewLayout = ExploreEntryViewLayout.create(mRecyclerView);

        // Pages in more cards as the user scrolls near the end. It does nothing while the footer
        // shows the end or a load is in flight, which keeps to one request at a time.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(footerView.isEndShown()) return;
                if(dataLoader != null && dataLoader.isLoading()) return;

                // Holds the position of the last visible item. layoutManager counts the wrapper's
                // headers and footer too, so with 20 items it loads once position 17 or later is
                // visible (20 - 3 = 17).
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleItem >= layoutManager.getItemCount() - 3) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Listens for connectivity changes while offline so the network panel's text and button can
     * switch when the connection returns; registration failures are caught and printed.
     */
    private void registerNetReceiver() {
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            netReceiver = new NetReceiver();
            getContext().registerReceiver(netReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadMore() {
        // Only onPage is handled, passing each page on to onPageLoaded just as onLoadData's card
        // request does.
        dataLoader.load(new PagedLoader.Listener() {
            @Override
            public void onError(String pageToken, VolleyError e) {}
            @Override
            public void onItems(List list) {}

            @Override
            public void onPage(String pageToken, boolean refresh, List list, ListResponse response) {
                onPageLoaded(pageToken, refresh, list, response);
            }
        });
    }

    @Override
    public String getPageName() {
        return "explore";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_explore;
    }

    @Override
    protected void onPreLoad() {
        loadFromCache();
    }

    private void loadFromCache() {
        // Checked only when the task is posted; the task then re-checks uiReady and gives way if
        // network results already arrived.
        if (!cacheChecked.get()) {
            AsyncHandlerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (uiReady.get()) {
                        return;
                    }

                    // The three caches are read in order, and the first null or empty one ends the
                    // task. The cache is then marked checked, and when there is also no network,
                    // showError(true) shows the loading error and hides the network panel.
                    List<Banner> banners = AppPrefs.getCachedBanners();
                    if (banners == null || banners.size() == 0) {
                        cacheChecked.set(true);
                        if (!NetworkUtils.isNetworkConnected(getContext())) {
                            showError(true);
                        }
                        return;
                    }

                    List<Entry> entries = AppPrefs.getCachedEntries();
                    if (entries == null || entries.size() == 0) {
                        cacheChecked.set(true);
                        if (!NetworkUtils.isNetworkConnected(getContext())) {
                            showError(true);
                        }
                        return;
                    }

                    List<ExploreCard> cards = ExploreCardDao.loadCards();
                    if (cards == null || cards.size() == 0) {
                        cacheChecked.set(true);
                        if (!NetworkUtils.isNetworkConnected(getContext())) {
                            showError(true);
                        }
                        return;
                    }

                    // Reached only when banners, entries and cards all have cached items.
                    bindAllSections(banners, entries, cards);
                }
            });
        }
    }

    /**
     * Converts the cached data to models and publishes it on the UI thread. It fills local lists
     * rather than bannerModels, entryModels and cardModels and adds no ad or rate-us models, so
     * the next network publish replaces it whole.
     */
    private void bindAllSections(final List<Banner> banners,
                                        final List<Entry> entries,
                                        final List<ExploreCard> cards) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the network publish may have run between
                // posting and now.
                if (uiReady.get()) {
                    return;
                }

                List<BaseModel> bannerList = new ArrayList<>();
                fillBanners(banners, bannerList);

                List<BaseModel> entryList = new ArrayList<>();
                fillEntries(entries, entryList);

                List<BaseModel> cardList = new ArrayList<>();
                ExploreCardMapper mapper = new ExploreCardMapper();
                for (ExploreCard card : cards) {
                    BaseModel model = mapper.convert(card);
                    if (model != null) {
                        cardList.add(model);
                    }
                }

                setBannerData(bannerList);
                setEntryData(entryList);
                submitList(cardList);
                hideLoadingError();

                cacheChecked.set(true);
            }
        });
    }

    /**
     * Maps each banner to a model and forces type 0, which separates real banners from the type 1
     * ad slot added in onLoadData. Does nothing when the input is null or empty or the target is
     * null.
     */
    private void fillBanners(List<Banner> banners, List<BaseModel> bannerList) {
        if (banners != null && banners.size() > 0 && bannerList != null) {
            BannerMapper mapper = new BannerMapper();

            for (Banner banner : banners) {
                BaseModel model = mapper.convert(banner);
                model.type = 0;
                bannerList.add(model);
            }
        }
    }

    /**
     * Like fillBanners, but keeps the mapper's type and skips models the mapper returns as null.
     */
    private void fillEntries(List<Entry> entries, List<BaseModel> entryList) {
        if (entries != null && entries.size() > 0 && entryList != null) {
            EntryMapper mapper = new EntryMapper();

            for (Entry entry : entries) {
                BaseModel model = mapper.convert(entry);
                if (model != null) {
                    entryList.add(model);
                }
            }
        }
    }

    @Override
    protected void onLoadData() {
        // Offline: starts listening for connectivity, shows the network panel with the settings
        // action and stops refreshing. showError(false) keeps that panel visible and shows the
        // loading error only if there are no cards yet.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            registerNetReceiver();
            showNetworkError();
            showError(false);
            return;
        } else {
            hideNetworkError();
        }

        mSwipeRefreshLayout.setRefreshing(true);

        // Cleared before the three requests start, so tryFinishLoading waits for this round's
        // responses rather than an earlier round's.
        bannerLoaded = false;
        entryLoaded = false;
        cardLoaded = false;

        //load card data
        dataLoader.load(new PagedLoader.Listener<ExploreCard>() {
            @Override
            public void onError(String pageToken, VolleyError e) {
                showError(false);
            }

            @Override
            public void onItems(List<BaseModel> list){}

            @Override
            public void onPage(final String pageToken, final boolean refresh, final List<BaseModel> list, final ListResponse<ExploreCard> response) {
                if (isAdded()) {
                    // An empty token marks the first page, where any expanded section state from
                    // an earlier load is discarded.
                    if (TextUtils.isEmpty(pageToken) && ExploreSectionView.expandedSections != null) {
                        ExploreSectionView.expandedSections.clear();
                    }

                    onPageLoaded(pageToken, refresh, list, response);
                }
            }
        }
        );

        //load banner data
        DailyCastAPI.loadBanners(this, new Response.Listener<ListResponse<Banner>>() {
            @Override
            public void onResponse(ListResponse<Banner> response) {
                if (!isAdded()) {
                    return;
                }

                // If a banner or entry request fails instead, its flag stays false and showError
                // stops the spinner, so tryFinishLoading does not publish in this round.
                bannerLoaded = true;

                bannerModels.clear();

                AdManager.getInstance().releaseBannerAds();

                // An empty response still counts as loaded and leaves bannerModels empty, so
                // setBannerData removes the banner header.
                if (response.items == null || response.items.size() == 0) {
                    tryFinishLoading();
                } else {
                    fillBanners(response.items, bannerModels);

                    // Only non-empty responses are cached, so an empty response leaves the
                    // previous cache for the next start.
                    AppPrefs.cacheBanners(response.items);

                    if (!AppPrefs.hasRemovedAds()) {
                        // Unless ads were removed, one ad slot (type 1, adPid "banner") joins the
                        // banners. It goes after the only banner when there is one and at index 2
                        // otherwise, so with four banners the ad becomes the third of five items.
                        if (bannerModels.size() == 1) {
                            BaseModel model = new BaseModel();
                            model.type = 1;
                            model.adPid = "banner";
                            bannerModels.add(model);
                        } else if (bannerModels.size() >= 2) {
                            BaseModel model = new BaseModel();
                            model.type = 1;
                            model.adPid = "banner";
                            bannerModels.add(2, model);
                        }
                    }

                    tryFinishLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showError(false);
            }
        });

        //load entry data
        DailyCastAPI.loadEntries(this, new Response.Listener<ListResponse<Entry>>() {
            @Override
            public void onResponse(ListResponse<Entry> response) {
                if (!isAdded()) {
                    return;
                }

                entryLoaded = true;

                entryModels.clear();

                // As with banners, an empty response counts as loaded and removes the entry
                // header.
                if (response.items == null || response.items.size() == 0) {
                    tryFinishLoading();
                } else {
                    fillEntries(response.items, entryModels);

                    AppPrefs.cacheEntries(response.items);

                    tryFinishLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showError(false);
            }
        });
    }

    /**
     * Merges a page of card models into cardModels and tries to publish. The second argument,
     * which onLoadData passes as the loader's refresh flag, chooses whether the footer shows
     * loading or hides. An empty token means the first page, where cardModels is rebuilt from the
     * page rather than appended to.
     */
    private void onPageLoaded(String pageToken, boolean hasNext, List<BaseModel> list, ListResponse response) {
        // Set even for an empty page, so the screen can still publish with banners and entries.
        cardLoaded = true;
        if (hasNext) {
            footerView.showLoading();
        } else {
            footerView.hide();
        }

        if (list != null && list.size() > 0) {
            if (TextUtils.isEmpty(pageToken)) {
                cardModels.clear();
                AdManager.getInstance().releaseExploreAds();

                if (!AppPrefs.hasRemovedAds()) {
                    // The explore ad slot goes at index 1, after the first card; the list holds at
                    // least one model here. With five cards the page becomes six models, with the
                    // ad second.
                    BaseModel model = new BaseModel();
                    model.adPid = "explore";
                    model.type = 1;
                    model.hideDividerLine = true;
                    list.add(1, model);
                }

                cardModels.addAll(list);
            } else {
                cardModels.addAll(list);
            }

        }

        //add rate view
        if (RatePromptHelper.shouldShowRatePrompt()
                && TextUtils.isEmpty(pageToken) && cardModels.size() >= 3) {
            // The rate-us card goes at index 3, on the first page only, when the prompt helper
            // allows it and at least three models exist. With the ad slot present it lands after
            // the first card, the ad and the second card.
            BaseModel model = new BaseModel();
            model.type = 3;
            cardModels.add(3, model);
        }

        tryFinishLoading();
    }

    /**
     * Publishes only after the banner, entry and card responses have all arrived in this round. It
     * hides the loading error, stops the spinner, attaches the footer and pushes all three lists
     * at once, then sets uiReady so cached data can no longer replace them.
     */
    private void tryFinishLoading() {
        if (bannerLoaded && entryLoaded && cardLoaded) {
            hideLoadingError();
            mSwipeRefreshLayout.setRefreshing(false);

            wrappedAdapter.addFooter(footerView);

            setBannerData(bannerModels);
            setEntryData(entryModels);
            submitList(cardModels);

            uiReady.set(true);
        }
    }

    private void submitList(List<BaseModel> list){
        contentAdapter.setItems(list);
    }

    /**
     * A null or empty list removes the banner header instead of showing an empty one; setEntryData
     * follows the same rule for the entry header.
     */
    private void setBannerData(List<BaseModel> list) {
        if (list == null || list.isEmpty()) {
            wrappedAdapter.removeHeader(bannerCardView);
        } else {
            bannerCardView.setData(list);
            wrappedAdapter.addHeader(bannerCardView);
        }
    }

    private void setEntryData(List<BaseModel> list) {
        if (list == null || list.isEmpty()) {
            wrappedAdapter.removeHeader(entryViewLayout);
        } else {
            entryViewLayout.setData(list);
            wrappedAdapter.addHeader(entryViewLayout);
        }
    }

    /**
     * Offline: a toast says there is no network, unless the network panel already says so. Online:
     * the loading error is hidden and the list reloads from the first page.
     */
    @OnClick(R.id.retry_button)
    void retry() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            if (!isNetworkErrorShown()) {
                ToastUtils.showToast(R.string.toast_no_network);
            }

            return;
        }

        hideLoadingError();
        reload();
    }

    @OnClick(R.id.net_work_action)
    void action() {
        // Once networkRecovered is true the button reads refresh and retries; otherwise it opens
        // the system settings.
        if (networkRecovered) {
            retry();
        } else {
            IntentRouter.startSystemSettings(getContext());
        }
    }

    /**
     * Clears the loader's page token so the next card request starts from the first page, shows
     * the footer spinner, then calls lazyLoad.
     */
    public void reload() {
        //reset the page token
        if (dataLoader != null) {
            dataLoader.clearPageToken();
        }

        footerView.showLoading();
        lazyLoad();
    }

    /**
     * More than one item in the card adapter counts as content; with zero or one item, showError
     * shows the loading error view.
     */
    protected boolean hasContent() {
        return contentAdapter != null && contentAdapter.getItemCount() > 1;
    }

    /**
     * Called from the background cache task and from network callbacks, so its view work is posted
     * to the UI thread. It returns without effect when the fragment has no activity. isCache true
     * also hides the network panel.
     */
    protected void showError(final boolean isCache) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (!hasContent()) {
                    if (mLoadingErrorView != null) {
                        mLoadingErrorView.setVisibility(View.VISIBLE);
                    }

                    if (isCache) {
                        hideNetworkError();
                    }
                }
            }
        });
    }

    protected void hideLoadingError() {
        if (mLoadingErrorView != null) {
            mLoadingErrorView.setVisibility(View.GONE);
        }
    }

    private void showNetworkError() {
        if (mNetWorkErrorView != null) {
            mNetWorkErrorView.setVisibility(View.VISIBLE);
        }

        if (mNetWorkTips != null) {
            mNetWorkTips.setText(R.string.toast_no_network);
        }

        if (mNetWorkAction != null) {
            mNetWorkAction.setText(R.string.net_work_setting);
        }
    }

    private boolean isNetworkErrorShown() {
        return mNetWorkErrorView != null && mNetWorkErrorView.getVisibility() == View.VISIBLE;
    }

    private void hideNetworkError() {
        if (mNetWorkErrorView != null) {
            mNetWorkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the network panel between recovered (recovery text, refresh button) and lost (error
     * text, settings button), and records the state for action.
     */
    private void updateNetworkState(boolean isRecover) {
        if (mNetWorkTips != null) {
            mNetWorkTips.setText(isRecover ? R.string.net_work_recovery : R.string.net_work_error);
        }

        if (mNetWorkAction != null) {
            mNetWorkAction.setText(isRecover ? R.string.refresh : R.string.net_work_setting);
        }

        networkRecovered = isRecover;
    }

    @Override
    public void onPageShow() {
        // Reloads from the first page on showing, but only while the static needReload is true.
        if (needReload) {
            //reset the page token
            if (dataLoader != null) {
                dataLoader.clearPageToken();
            }
            lazyLoad();
        }
    }

    @Override
    public void onPageHide() {
        hideNetworkError();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The receiver exists only if onLoadData ran while offline; unregister failures, such as a
        // receiver that was never registered, are caught and printed.
        try {
            if (netReceiver != null) {
                getContext().unregisterReceiver(netReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reacts only to connectivity broadcasts and checks the active network on each one. It updates
     * the panel's text and the networkRecovered flag but loads nothing itself, leaving the reload
     * to the action button.
     */
    private class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A connection counts as recovered only when an active network exists and is both
                // available and connected.
                if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                    updateNetworkState(true);
                } else {
                    updateNetworkState(false);
                }
            }
        }
    }
}
