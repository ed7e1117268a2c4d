/*
 * Shows a paged feed of video cards. Cached cards from FeedDao are shown first by a background
 * task, then FeedCardLoader pages replace or extend them. Each page gets cover colors, ad
 * placeholders and divider flags before it reaches FeedAdapter through the FeedDividerDecoration
 * wrapper. Videos can play inline in one CardPlayerContainer, using a YouTube (type 3) or native
 * (type 2) player, and fall back to VideoPlayAction whenever inline play is not possible. Pause,
 * refresh, tab switches, back presses, orientation and fullscreen changes, playback end and errors
 * all close, resume or re-attach that single card player. The fields listReady, dataLoaded,
 * adSlotOffset and loadedCount link the cache path, the first page and later pages, so they must
 * keep the order in which handleFeedResult updates them.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.adapter.FeedAdapter;
import com.sydetec.dailycast.achilles.adapter.FeedDividerDecoration;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.listener.PageListener;
import com.sydetec.dailycast.achilles.listener.PlaybackEventAdapter;
import com.sydetec.dailycast.achilles.loaders.FeedCardLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.mapper.FeedCardMapper;
import com.sydetec.dailycast.achilles.store.FeedDao;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.util.StatusBarUtils;
import com.sydetec.dailycast.achilles.view.CardPlayerContainer;
import com.sydetec.dailycast.achilles.view.DividerDecoration;
import com.sydetec.dailycast.achilles.view.FlexibleDividerDecoration;
import com.sydetec.dailycast.achilles.view.FooterLoadingView;
import com.sydetec.dailycast.achilles.view.FullScreenPlayerDialog;
import com.sydetec.dailycast.achilles.view.NativePlayer;
import com.sydetec.dailycast.achilles.view.PlayerClient;
import com.sydetec.dailycast.achilles.view.v3.FloatTopStick;
import com.sydetec.dailycast.achilles.view.v3.SlideItemAnimator;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExploreFeedFragment extends BaseTrackedFragment implements CommentActionCallback.FullScreenListener, CommentActionCallback.PlayErrorListener, PageListener {

    /**
     * Read only by onPageShow: while it is true, every page show clears the loader's page token
     * and calls lazyLoad.
     */
    private static boolean pendingRefresh = false;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayoutManager layoutManager;
    protected FeedAdapter feedAdapter;
    protected FeedDividerDecoration wrapperAdapter;
    protected FooterLoadingView footerView;

    // Card player
    CardPlayerContainer cardPlayer;
    private FullScreenPlayerDialog fullscreenDialog;

    private FrameLayout feedContainer;
    private FloatTopStick floatTopStick;
    private FeedCardLoader feedLoader;

    /**
     * True once items have been put into the adapter, either by displayList from cache or
     * implicitly by a prior load; onRefresh clears it so the next first page replaces the list
     * instead of being appended.
     */
    private AtomicBoolean dataLoaded = new AtomicBoolean(false);
    /**
     * Set after any network page has been handled; displayList checks it so a slow cache read can
     * never overwrite network results that already arrived.
     */
    private AtomicBoolean listReady = new AtomicBoolean(false);

    private Snackbar snackbar;
    /**
     * Number of cards left after the last ad of the previous page; insertAds uses it to keep ad
     * spacing continuous across page boundaries and resets it on a first page.
     */
    private int adSlotOffset = 0;
    /**
     * Position in the cover color cycle, kept modulo CoverColorUtils.colorCount so the next page
     * continues where the last one stopped.
     */
    private int loadedCount = 0;

    /**
     * Only a change to the ads_removed key triggers lazyLoad; every other preference change is
     * ignored. Registered in onCreate and unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if ("ads_removed".equals(s)) {
                lazyLoad();
            }
        }
    };

    /**
     * Returns whatever handleBackPress reports for the card player, so a back press can be
     * consumed by the player before the activity handles it.
     */
    private BaseActivity.BackPressInterceptor backListener = new BaseActivity.BackPressInterceptor() {
        @Override
        public boolean intercept() {
            return CardPlayerContainer.handleBackPress(cardPlayer, PlayerClient.CloseReason.BACK_PRESSED);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast below requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        DailyCastApplication.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
        ((BaseActivity) getActivity()).addBackPressInterceptor(backListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued Volley requests tagged with this fragment so their callbacks do not touch
        // views after destruction.
        DailyCastApplication.getRequestQueue().cancelAll(this);
        DailyCastApplication.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only acts when a video is visible in the card player. A landscape YouTube player is
        // resumed and marked waiting-close instead of being closed. Any other landscape player
        // forces portrait, is closed, and its fullscreen dialog is dismissed.
        if (cardPlayer != null && cardPlayer.isContainerVisible()) {
            if (cardPlayer.isLandscape()) {
                // Landscape video view
                cardPlayer.resumePlayer();
                PlayerClient playerClient = cardPlayer.getCurrentPlayer();
                if (playerClient != null) {
                    // Type 3 is the YouTube player chosen in playModel; it keeps its fullscreen
                    // state and is closed later through onFullScreenChanged.
                    if (playerClient.getType() == 3)  {
                        cardPlayer.setWaitingClose(true);
                        return;
                    } else {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                // Also reached when the current player is null, so the container is still closed
                // in that case.
                cardPlayer.close(PlayerClient.CloseReason.ON_PAUSE);
                if (fullscreenDialog != null) {
                    FullScreenPlayerDialog.closeDialog(fullscreenDialog);
                }
            } else {
                cardPlayer.close(PlayerClient.CloseReason.ON_PAUSE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_explore_feed;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        cardPlayer = (CardPlayerContainer) findView(R.id.card_player_container);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        feedContainer = (FrameLayout) findView(R.id.feed_container);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The RecyclerView holds the wrapper, not FeedAdapter itself, so positions from the view
        // (used by removeAt) are wrapper positions that include the footer.
        feedAdapter = new FeedAdapter();
        wrapperAdapter = new FeedDividerDecoration(feedAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        // The wrapper supplies divider visibility, paint and margins, which follow the
        // hideDividerLine flags set by markDividers.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())
                .setVisibilityProvider((FlexibleDividerDecoration.VisibilityProvider) wrapperAdapter)
                .setPaintProvider((FlexibleDividerDecoration.PaintProvider) wrapperAdapter)
                .setMarginProvider((DividerDecoration.MarginProvider) wrapperAdapter)
                .build());

        RecyclerView.ItemAnimator itemAnimator = new SlideItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // The footer is inflated once and reused; handleFeedResult adds it to the wrapper on every
        // page.
        footerView = FooterLoadingView.inflate(recyclerView);

        feedLoader = new FeedCardLoader();
        // The loader holds this fragment as its parameter.
        feedLoader.setParam(this);

        setupListeners();
    }

    private void setupListeners() {
        // Pull-to-refresh restarts paging from the first page. A null token makes the next result
        // take the first-page branch of handleFeedResult, dataLoaded false makes it replace the
        // list, and loadedCount 0 restarts the color cycle. Feed ads are released before new
        // placeholders are inserted.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                feedLoader.setPageToken(null);
                dataLoaded.set(false);
                AdManager.getInstance().releaseFeedAds();
                loadedCount = 0;

                loadMoreFeed();
                CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.REFRESH_DATA);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips paging when the footer shows the end of the list or a request is already
                // running, so fast scrolling cannot issue duplicate page requests.
                if (footerView.isEndShown()
                        || (feedLoader != null && feedLoader.isLoading())) {
                    return;
                }

                int lastPos = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                // The request fires once the value reaches count minus two.
                if (lastPos >= count - 2) {
                    // Prepare for the next page
                    loadMoreFeed();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The float-top check runs only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ExploreFeedFragment.this.onScrolled(recyclerView);
                }
            }
        });

        feedAdapter.setListener(new FeedAdapter.FeedActionListener() {
            @Override
            public void onCardClick(BaseModel data, View actionView, boolean shouldStay) {
                AppPrefs.setFeedClicked(true);
                if (!shouldStay) {
                    VideoPlayAction playAction = new VideoPlayAction(data);
                    playAction.setAutoPlay(true);

                    if (cardPlayer != null && cardPlayer.isContainerVisible()) {
                        PlayerClient playerClient = cardPlayer.getCurrentPlayer();
                        if (playerClient != null) {
                            playAction.setPlayPosition(playerClient.getCurrentPosition());
                        }
                        cardPlayer.closePlayer(PlayerClient.CloseReason.NEW_PLAY);
                    }
                    playAction.perform(actionView);
                } else if (data != null) {
                    playModel(data, cardPlayer, actionView);
                }
            }

            @Override
            public void onCardAction(int actionType, View view, BaseModel associatedData) {
                // Only type 3 cards, the sticky top card, react to actions. The card is removed at
                // its adapter position, its deletion is stored in FeedDao, and the floating copy
                // is dropped so ensureFloatTop may build a new one.
                if (associatedData != null && associatedData.type == 3) {
                    int idx = recyclerView.getChildAdapterPosition(view);
                    wrapperAdapter.removeAt(idx);

                    floatTopStick = null;
                    FeedDao.markTopStickDeleted(associatedData.id);

                    CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.DELETE_EVENT);
                }
            }
        });
    }

    /**
     * Chooses how to play a model. Without a card container or icon, it plays full screen from the
     * RecyclerView. If the card already shows this video, it does nothing. Vimeo always plays full
     * screen. Otherwise it attaches player type 3 when the YouTube service reports SUCCESS and the
     * resource is YouTube with a non-empty id, and type 2 in every other case. For example, a
     * YouTube resource with an empty id gets the native player. If attaching or inline play fails,
     * it falls back to VideoPlayAction.
     */
    private void playModel(BaseModel model, CardPlayerContainer card, View playIcon) {
        if (card == null || playIcon == null) {
            VideoPlayAction playAction = new VideoPlayAction(model);
            playAction.setAutoPlay(true);
            playAction.perform(recyclerView);
            return;
        }

        if (card.isCurrentVideo(model)) {
            return;
        }

        final boolean hasYoutubeId;
        final boolean isVimeo;
        if (model.video != null && model.video.resource != null) {
            final Resource resource = model.video.resource;
            hasYoutubeId = resource.type == Resource.ResourceType.YOUTUBE
                    && !TextUtils.isEmpty(resource.id);
            isVimeo = resource.type == Resource.ResourceType.VIMEO;
        } else {
            hasYoutubeId = false;
            isVimeo = false;
        }

        if (isVimeo) {
            VideoPlayAction playAction = new VideoPlayAction(model);
            playAction.setAutoPlay(true);
            playAction.perform(playIcon);
        } else {
            boolean useYoutube = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext())
                    == YouTubeInitializationResult.SUCCESS && hasYoutubeId;

            PlayerClient playerClient = card.attachPlayer(this,
                    useYoutube ? 3 : 2, recyclerView);

            if (playerClient == null) {
                VideoPlayAction playAction = new VideoPlayAction(model);
                playAction.setAutoPlay(true);
                playAction.perform(playIcon);
            } else if (!card.playInFeed(model, playIcon)) {
                VideoPlayAction playAction = new VideoPlayAction(model);
                playAction.setAutoPlay(true);
                playAction.perform(playIcon);
            } else {
                // The completion listener is bound only after inline play has started.
                bindPlaybackListener(playerClient);
            }
        }
    }

    /**
     * The listener reads the cardPlayer field rather than the client passed in, so it always acts
     * on whichever player the container currently holds.
     */
    private void bindPlaybackListener(PlayerClient client) {
        client.setPlaybackEventListener(new PlaybackEventAdapter() {
            @Override
            public void onCompletion() {
                // Video playback finished
                cardPlayer.setWaitingClose(true);

                // waitingClose was set above, so a later fullscreen exit in onFullScreenChanged
                // closes the card; a landscape type-3 player is only resumed here.
                if (cardPlayer.isLandscape()) {
                    // Landscape video view
                    if (cardPlayer.getCurrentPlayer().getType() == 3) {
                        // A landscape YouTube player is only resumed here; it is closed later when
                        // it leaves fullscreen, because waitingClose is now set.
                        cardPlayer.resumePlayer();
                    } else if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
                        FullScreenPlayerDialog.closeDialog(fullscreenDialog);
                    }
                } else {
                    CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.PLAY_END);
                }
            }
        });
    }

    @Override
    protected void onPreLoad() {
        // Cached cards are shown before the network request in onLoadData, and listReady keeps
        // them from overwriting that request's result.
        loadLocalFeed();
    }

    @Override
    protected void onLoadData() {
        // The initial load shows the refresh spinner and passes hideMore false, so its first page
        // always replaces the list; on error only the spinner is stopped and the current list
        // stays.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNoNetwork();
        } else {
            refreshLayout.setRefreshing(true);

            feedLoader.load(new PagedLoader.Listener<FeedCard>() {
                @Override
                public void onItems(List<BaseModel> baseModels) {

                }

                @Override
                public void onPage(String pageToken, boolean hasMore, List<BaseModel> feedCards, ListResponse<FeedCard> listResponse) {
                    onFeedResponse(pageToken, hasMore, feedCards, listResponse);
                }

                @Override
                public void onError(String pageToken, VolleyError volleyError) {
                    volleyError.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    public void showNoNetwork() {
        refreshLayout.setRefreshing(false);
        // A new Snackbar is built only when none exists or the previous one has been detached, so
        // repeated calls while offline do not stack messages.
        if (snackbar == null || snackbar.getView().getParent() == null) {
            snackbar = Snackbar.make(getView(), R.string.toast_no_network, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.v3_common_ch_heavy));
            // The first child of the Snackbar view is cast to TextView to center the text; that
            // layout detail belongs to the support library, so failures are caught and only
            // logged.
            try {
                ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
                View v = snackbarLayout.getChildAt(0);
                if (v != null) {
                    ((TextView) v).setGravity(Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            snackbar.show();
        }
    }

    /**
     * Same flow as onLoadData but without starting the spinner and with hideMore true, so a first
     * page can be appended to cached items that are already shown.
     */
    public void loadMoreFeed() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNoNetwork();
        } else {
            feedLoader.load(new PagedLoader.Listener<FeedCard>() {
                @Override
                public void onItems(List<BaseModel> baseModels) {

                }

                @Override
                public void onPage(String pageToken, boolean hasMore, List<BaseModel> feedCards, ListResponse<FeedCard> listResponse) {
                    handleFeedResult(pageToken, hasMore, feedCards, listResponse, true);
                }

                @Override
                public void onError(String pageToken, VolleyError volleyError) {
                    volleyError.printStackTrace();
                    refreshLayout.setRefreshing(false);

                }
            });
        }
    }

    protected void loadLocalFeed() {
        // The spinner is cleared first; the cache is read on the TaskExecutor, and only
        // displayList touches views, on the UI thread.
        refreshLayout.setRefreshing(false);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<FeedCard> localCards = FeedDao.queryUntypedFeeds();
                if (localCards.size() == 0) {
                    // An empty cache passes null, which displayList ignores, so the list stays
                    // empty until the network answers.
                    displayList(null);
                } else {
                    List<BaseModel> localDatas = new ArrayList<>();
                    FeedCardMapper feedCardMapper = new FeedCardMapper();
                    for (FeedCard c : localCards) {
                        BaseModel model = feedCardMapper.convert(c);
                        if (model != null) {
                            localDatas.add(model);
                        }
                    }

                    // Sticky top cards (type 3) are never shown from cache.
                    Iterator<BaseModel> iterator = localDatas.iterator();
                    while (iterator.hasNext()) {
                        BaseModel next = iterator.next();
                        if (next != null && next.type == 3) {
                            iterator.remove();
                        }
                    }
                    // Cached data is treated as a first page: a null token resets adSlotOffset and
                    // places the first ad at index 1.
                    insertAds(null, localDatas);
                    displayList(localDatas);
                }
            }
        });
    }

    protected void displayList(final List<BaseModel> localDatas) {
        // If the fragment is detached, the cached list is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listReady.get()) {
                        return;
                    }

                    // Null or empty lists change nothing. Otherwise the footer and items are set
                    // and dataLoaded is raised, which lets a following first page from
                    // loadMoreFeed append instead of replace.
                    if (localDatas != null && localDatas.size() > 0) {

                        if (wrapperAdapter != null) {
                            wrapperAdapter.addFooter(footerView);
                        }
                        if (feedAdapter != null) {
                            feedAdapter.setItems(localDatas);
                        }
                        dataLoaded.set(true);
                    }
                }
            });
        }
    }

    protected void onFeedResponse(String pageToken, boolean hasMore, List<BaseModel> feedCards, ListResponse<FeedCard> listResponse) {
        handleFeedResult(pageToken, hasMore, feedCards, listResponse, false);
    }

    /**
     * Handles every network page. It stops the spinner, updates the footer, colors the new cards,
     * inserts ads, sets divider flags, then merges. An empty token is a first page, which replaces
     * the list unless it came from loadMoreFeed onto already loaded items. Any other token appends
     * after stripping sticky cards. Finally it marks the list ready and checks the floating top
     * card.
     */
    protected void handleFeedResult(String pageToken, boolean hasMore, List<BaseModel> feedCards, ListResponse<FeedCard> listResponse, boolean hideMore) {
        refreshLayout.setRefreshing(false);
        wrapperAdapter.addFooter(footerView);

        if (hasMore) {
            footerView.showLoading();
        } else {
            footerView.hide();
        }

        if (feedCards != null && feedCards.size() > 0) {
            CoverColorUtils.assignBaseModelCoverColors(feedCards, loadedCount);
            // Example: if loadedCount is 3, 10 cards arrive and colorCount is 5, the next page
            // starts at (3 + 10) % 5 = 3.
            loadedCount = (loadedCount + feedCards.size()) % CoverColorUtils.colorCount;

            insertAds(pageToken, feedCards);
        }

        // Runs after insertAds so the ad placeholders also take part in the type comparisons.
        markDividers(feedCards);

        if (TextUtils.isEmpty(pageToken)) {
            BaseModel topAd = feedCards != null && !feedCards.isEmpty() ? feedCards.get(0) : null;
            if (topAd != null && topAd.type == 3) {
            }

            List<BaseModel> models = feedAdapter.getItems();
            // Appending keeps cached or already loaded items on screen. A leading sticky card is
            // moved to position 0 of the adapter's list so it stays on top instead of landing
            // after the existing items.
            if (hideMore && models != null && models.size() > 0 && dataLoaded.get()) {
                if (topAd != null && topAd.type == 3) {
                    feedCards.remove(topAd);
                    models.add(0, topAd);
                }
                feedAdapter.addItems(feedCards);
            } else {
                feedAdapter.setItems(feedCards);
            }
        } else {
            // Only a first page may carry a sticky top card.
            removeFloatingItems(feedCards);

            List<BaseModel> models = feedAdapter.getItems();
            BaseModel lastModel = null;
            if (models != null && models.size() > 0) {
                lastModel = models.get(models.size() - 1);
            }

            BaseModel firstItem = null;
            if (feedCards != null && feedCards.size() > 0) {
                firstItem = feedCards.get(0);
            }
            // A divider between runs of the same type is kept across the page boundary.
            // markDividers hid it on the old last item because it was last in its own page.
            if (lastModel != null && firstItem != null && firstItem.type == lastModel.type) {
                lastModel.hideDividerLine = false;
            }
            feedAdapter.addItems(feedCards);
        }

        // From here on, displayList ignores late cached results.
        listReady.set(true);
        ensureFloatTop();
    }

    /**
     * Called after each page. getTopModel returns null while isFloatTopEnabled returns false, so
     * nothing is created in that state. When enabled, the floating copy of a type 3 first item is
     * added once and reused until deleted.
     */
    private void ensureFloatTop() {
        if (floatTopStick == null) {
            BaseModel model = getTopModel();
            if (model != null && model.type == 3) {
                floatTopStick = FloatTopStick.create(feedContainer);
                floatTopStick.setData(model);
                feedContainer.addView(floatTopStick, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                floatTopStick.setOnDeleteListener(new FloatTopStick.OnDeleteListener() {
                    @Override
                    public void onDelete(FloatTopStick floatTopStick, BaseModel model) {

                        if (model != null) {
                            FeedDao.markTopStickDeleted(model.id);
                        }

                        // Deletion assumes the sticky item sits at wrapper position 0.
                        wrapperAdapter.removeAt(0);

                        FloatTopStick.slideOutAndRemove(floatTopStick);

                        ExploreFeedFragment.this.floatTopStick = null;
                    }
                });
            }
        }
    }

    private void removeFloatingItems(List<BaseModel> datas) {
        if (datas != null && !datas.isEmpty()) {
            Iterator<BaseModel> iterator = datas.iterator();
            while (iterator.hasNext()) {
                BaseModel baseModel = iterator.next();
                if (baseModel != null && baseModel.type == 3) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Shows the floating top card once the first item has scrolled out of view (first visible
     * position 1 or more) and hides it when the top is visible again.
     */
    private void onScrolled(RecyclerView recyclerView) {
        if (isFloatTopEnabled()) {
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

            if (firstVisiblePos >= 1) {
                toggleFloatTop(true);
            } else {
                toggleFloatTop(false);
            }
        }
    }

    private void toggleFloatTop(boolean show) {
        if (show) {
            // The floating view is built lazily on first show and only when the first item is a
            // type 3 card.
            if (floatTopStick == null) {
                BaseModel model = getTopModel();
                if (model == null || model.type != 3) {
                    return;
                }

                floatTopStick = FloatTopStick.create(feedContainer);
                floatTopStick.setData(model);
                feedContainer.addView(floatTopStick, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

            FloatTopStick.showWithAnimation(floatTopStick);
        } else {
            FloatTopStick.hideWithAnimation(floatTopStick);
        }
    }

    private BaseModel getTopModel() {
        if (!isFloatTopEnabled() || feedAdapter == null) {
            return null;
        }

        BaseModel model = null;
        List<BaseModel> models = feedAdapter.getItems();
        if (models != null && models.size() > 0) {
            model = models.get(0);

        }
        return model;
    }

    private boolean isFloatTopEnabled() {
        return false;
    }

    /**
     * Sets hideDividerLine on each model of one page. A divider stays only between neighbours of
     * the same type; the last item and type 3 cards never keep one. For example, types [0,0,2,0]
     * give false, true, true, true. The continue for same-type neighbours also skips the Facebook
     * check below, so a type 0 item is posted only when it is last or followed by a different
     * type.
     */
    private void markDividers(List<BaseModel> feedCards) {
        if (feedCards == null || feedCards.size() <= 0) {
            return;
        }

        Handler handler = null;
        int size = feedCards.size();
        for (int i = 0; i < feedCards.size(); i++) {
            BaseModel model = feedCards.get(i);

            model.hideDividerLine = false;

            if (i + 1 < size) {
                BaseModel nextModel = feedCards.get(i + 1);
                if (model.type == nextModel.type) {
                    continue;
                }
                model.hideDividerLine = true;
            } else {
                model.hideDividerLine = true;
            }

            if (model.type == 3) {
                model.hideDividerLine = true;
            }

            // Type 0 Facebook videos without a videoUrl are sent as message 1 to the handler
            // returned by the activity's initTabs. The handler is fetched once per call, and the
            // cast requires the host to be an ExploreActivity.
            if (model.type == 0) {
                Video video = model.video;
                if (video != null && video.resource != null) {
                    if ((video.resource.type != null) && (TextUtils.isEmpty(video.videoUrl))) {
                        if (getActivity() != null && Resource.ResourceType.FACEBOOK == video.resource.type) {
                            if (handler == null) {
                                handler = ((ExploreActivity) getActivity()).initTabs();
                            }
                            if (handler != null) {
                                Message message = handler.obtainMessage(1);
                                message.obj = model;
                                message.sendToTarget();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts placeholder ad models (type 2, adPid feed, id equal to their index) so each six
     * content cards are followed by an ad. A first page puts its first ad at index 1. Later pages
     * place it at 6 minus the carry-over left in adSlotOffset. Nothing is inserted when ads are
     * removed or the first slot is past the list size.
     */
    private void insertAds(String pageToken, List<BaseModel> feedCards) {
        if (TextUtils.isEmpty(pageToken)) {
            adSlotOffset = 0;
        }

        int minSlot;
        int offset = 6;
        int count = 0;
        int currentSize = feedCards.size();

        if (!AppPrefs.hasRemovedAds()) {
            if (!TextUtils.isEmpty(pageToken)) {
                minSlot = offset - adSlotOffset;
            } else {
                minSlot = 1;
            }

            // Returning here leaves adSlotOffset unchanged (zero on a first page), so a short page
            // does not shift spacing.
            if (minSlot > currentSize) {
                return;
            }

            BaseModel adModel = new BaseModel();
            adModel.type = 2;
            adModel.adPid = "feed";
            adModel.id = String.valueOf(minSlot);

            feedCards.add(minSlot, adModel);
            // Cards after the first ad, counted on the size before insertion; each full group of
            // six gets one more ad.
            int nextSlot = currentSize - minSlot;

            adSlotOffset = nextSlot;

            if (nextSlot > 0) {
                count = nextSlot / offset;
            }

            if (count > 0) {
                for (int i = 1; i <= count; i++) {
                    // i*offset+1+i indexes the list as it grows, since each earlier ad shifts
                    // later cards by one. With 20 cards on a first page, ads land at 1, 8 and 15,
                    // then at 22. That exceeds the original size of 20, so it is appended, and
                    // adSlotOffset ends at 20-22+1 = -1, giving the next page a first slot of 7.
                    minSlot = i * offset + 1 + i;
                    adSlotOffset = currentSize - minSlot + 1;

                    BaseModel adModel2 = new BaseModel();
                    adModel2.type = 2;
                    adModel2.adPid = "feed";
                    adModel2.id = String.valueOf(minSlot);

                    if (minSlot > currentSize) {
                        feedCards.add(adModel2);
                    } else {
                        feedCards.add(minSlot, adModel2);
                    }
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "feed";
    }

    @Override
    public void onPageShow() {
        // A pending refresh first clears the page token so the reload starts from the first page.
        if (pendingRefresh) {
            if (feedLoader != null) {
                feedLoader.clearPageToken();
            }
            lazyLoad();
        }
    }

    @Override
    public void onPageHide() {
        // Leaving the tab always closes inline playback.
        CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.SWITCH_TAB);
    }

    @Override
    public boolean onPlayError(int errorCode) {
        // On any playback error of a visible card, the inline player is resumed, its dialog
        // dismissed, or it is closed, depending on orientation and type. It is then marked
        // waiting-close, and the same video is relaunched through VideoPlayAction with mode 1 and
        // skipOperation set. It always returns true.
        if (cardPlayer != null && cardPlayer.isContainerVisible()) {
            BaseModel data = cardPlayer.getVideoData();
            if (cardPlayer.isLandscape()) {
                // Landscape video view
                int type = cardPlayer.getCurrentPlayer().getType();
                if (type == 3) {
                    cardPlayer.resumePlayer();
                } else if (type == 2) {
                    if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
                        FullScreenPlayerDialog.closeDialog(fullscreenDialog);
                    }
                }
            } else {
                cardPlayer.close(PlayerClient.CloseReason.PLAY_ERROR);
            }
            cardPlayer.setWaitingClose(true);

            if (data != null) {
                VideoPlayAction playAction = new VideoPlayAction(data, 1);
                playAction.setAutoPlay(true).setSkipOperation(true);
                playAction.perform(cardPlayer);
            }
        }

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        // Landscape turns on a translucent status bar. Any other orientation turns it off and, if
        // the native fullscreen dialog is showing, dismisses it and re-attaches the player into
        // the card. The new player gets a fresh completion listener because the previous binding
        // belonged to the old client.
        if (cardPlayer != null) {
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    StatusBarUtils.setTranslucentStatus(true, getActivity());
                    break;
                default:
                    StatusBarUtils.setTranslucentStatus(false, getActivity());
                    if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
                        FullScreenPlayerDialog.closeDialog(fullscreenDialog);

                        if (cardPlayer != null && cardPlayer.isContainerVisible()) {
                            cardPlayer.reattachPlayer();
                            PlayerClient newPlayer = cardPlayer.getCurrentPlayer();
                            if (newPlayer != null) {
                                bindPlaybackListener(newPlayer);
                            }
                        }
                        // Cleared so onPause and the completion listener no longer act on a
                        // dismissed dialog.
                        fullscreenDialog = null;
                    }
                    break;
            }

            cardPlayer.requestLayout();
        }
    }

    @Override
    public boolean onFullScreenChanged(boolean toFull) {
        if (cardPlayer != null && cardPlayer.isContainerVisible()) {
            PlayerClient nativePlayerClient = cardPlayer.getCurrentPlayer();
            if (nativePlayerClient.getType() == 2) {
                NativePlayer player = (NativePlayer) nativePlayerClient;
                if (toFull) {
                    player.onPlayerPaused();

                    fullscreenDialog = new FullScreenPlayerDialog(getActivity(), player);
                    // Completion inside the dialog closes the card player directly.
                    fullscreenDialog.setFullScreenExitListener(new PlaybackEventAdapter() {
                        @Override
                        public void onCompletion() {
                            super.onCompletion();
                            CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.PLAY_END);
                        }
                    });

                    fullscreenDialog.show();
                } else if (cardPlayer.isWaitingClose()) {
                    CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.UNKNOWN_ERROR);
                }
            } else if (nativePlayerClient.getType() == 3) {
                if (cardPlayer.isWaitingClose()) {
                    CardPlayerContainer.closeIfVisible(cardPlayer, PlayerClient.CloseReason.UNKNOWN_ERROR);
                }
            }
        }
        return false;
    }
}
