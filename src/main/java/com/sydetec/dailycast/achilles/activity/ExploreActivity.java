/*
 * Runs the app's home screen: three tabbed fragments in a pager under a toolbar, inside a side
 * drawer whose header shows the signed-in user and whose menu opens account pages through
 * IntentRouter, or the login screen when signed out. onCreate builds the views, creates the
 * message handler, processes the launching intent (notification payload, deep link, alert video),
 * starts background fetches and registers a preference listener that redraws the drawer header
 * whenever the "account_user" key changes. onResume refreshes server state each time: the upgrade
 * footer, the activity badge and the stored user's counts. The handler, exposed through initTabs,
 * turns what code 1 into a Facebook video URL preload written straight into the model's Video.
 * Back presses pass through the superclass, the drawer, a cached quit ad and finally a two-press
 * exit.
 */
package com.sydetec.dailycast.achilles.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.achilles.binder.ProfileGenderBinder;
import com.sydetec.dailycast.achilles.binder.UserLevelBinder;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.cache.OnlineConfig;
import com.sydetec.dailycast.achilles.fragment.ExploreFeedFragment;
import com.sydetec.dailycast.achilles.fragment.ExploreFollowingFragment;
import com.sydetec.dailycast.achilles.fragment.ExploreFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Notification;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.http.model.Upgrade;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.http.model.facebook.FacebookVideoResult;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.lifecycle.ReleaseManager;
import com.sydetec.dailycast.achilles.lifecycle.WeakActivityHandler;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.achilles.manager.favorite.HotKeywordManager;
import com.sydetec.dailycast.achilles.manager.favorite.RatePromptHelper;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.manager.favorite.UpgradeChecker;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.util.AnimatorUtils;
import com.sydetec.dailycast.achilles.util.AppRater;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.achilles.view.v3.QuitAdDialog;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;
import com.sydetec.dailycast.statistics.model.CommonMetrics;

import java.util.List;

/**
 * Implements Handler.Callback only so it can pass itself to MessageHandler; the messages that do
 * work arrive through MessageHandler.handleTargetMessage, not through handleMessage.
 */
public class ExploreActivity extends BaseTabsActivity implements Handler.Callback {

    private final static String TAG = "ExploreActivity";

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * Refers to the same R.id.view_pager view that getViewPager looks up for the superclass; this
     * field is used only to attach the tab strip.
     */
    private ViewPager viewPager2;
    private RelativeLayout footerView;
    private TextView versionInfoView;
    private DailyCastImageView avatarView;
    private TextView channelNameView;
    private ImageView settingsButton;
    private LevelSymbolView levelView;
    private ImageView genderIcon;
    /**
     * Held in a field because SharedPreferences keeps only weak references to its listeners, and
     * because onDestroy must unregister this exact instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Binds the signed-in user, mapped to a BaseModel, into the drawer header through the avatar,
     * name, gender and level binders added in initViews.
     */
    private BinderViewHolder headerPresenter;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * comparison in onBackPressed exceed 2000.
     */
    private long lastBackPressTime = 0;
    QuitAdDialog quitAdDialog = null;
    /**
     * Null until onCreate creates it and again after onDestroy, so anything posting to it
     * (setupPreDrawCallback, handleIntent) must run between those points.
     */
    private MessageHandler handler = null;

    /**
     * Shared by the avatar, channel name and settings button of the drawer header; the view id
     * picks the branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.avatar_view:
            case R.id.channel_name_view:
                // Signed-out users are sent to login; signed-in users open their own profile, with
                // avatarView as the shared element under the transition name "avatar".
                if (!AccountManager.isLoggedIn()) {
                    IntentRouter.startLogin(ExploreActivity.this, null);
                } else {
                    IntentRouter.startPeopleWithTransition(v.getContext(), avatarView, "avatar", AccountManager.getUser());
                }
                break;
            case R.id.btn_settings:
                IntentRouter.startSettings(v.getContext());
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false on every path, so NavigationView never marks a menu item as checked; items
     * that need an account open login instead when signed out.
     */
    private NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_magazine:
                    if (!AccountManager.isLoggedIn()) {
                        IntentRouter.startLogin(ExploreActivity.this, null);
                        // Returning before closeDrawer leaves the drawer open behind the login
                        // screen; the favorite, follower and activity items below do the same.
                        return false;
                    } else {
                        IntentRouter.startMyMagazine(ExploreActivity.this, AccountManager.getUser().id);
                    }
                    break;
                case R.id.nav_favorite:
                    if (!AccountManager.isLoggedIn()) {
                        IntentRouter.startLogin(ExploreActivity.this, null);
                        return false;
                    } else {
                        IntentRouter.startFavorite(ExploreActivity.this, AccountManager.getUser().id);
                    }
                    break;
                case R.id.nav_follower:
                    if (!AccountManager.isLoggedIn()) {
                        IntentRouter.startLogin(ExploreActivity.this, null);
                        return false;
                    } else {
                        IntentRouter.startFollowed(ExploreActivity.this, AccountManager.getUser().id);
                    }
                    break;
                case R.id.nav_share:
                    ShareDialog2 shareDialog = new ShareDialog2(ExploreActivity.this);
                    shareDialog.useSystemChooser();
                    shareDialog.show();
                    break;
                case R.id.nav_follow_us:
                    Statistics.trackEvent("me", "follow_us", null);
                    IntentRouter.openFacebook(ExploreActivity.this);
                    break;
                case R.id.nav_activity:
                    if (!AccountManager.isLoggedIn()) {
                        IntentRouter.startLogin(ExploreActivity.this, null);
                        return false;
                    } else {
                        // Hides the badge that checkActivityBadge reveals, since opening the feed
                        // counts as seeing the new activity.
                        navigationView.getMenu().findItem(R.id.nav_activity)
                                .getActionView().setVisibility(View.GONE);
                        IntentRouter.startActivityFeed(ExploreActivity.this);
                    }
                    break;
                case R.id.nav_app:
                    IntentRouter.startPopularApp(ExploreActivity.this);
                    break;
                case R.id.nav_settings:
                    IntentRouter.startSettings(ExploreActivity.this);
                    break;
                // Spacer items do nothing and keep the drawer open.
                case R.id.nav_empty_one:
                case R.id.nav_empty_two:
                    return false;
                default:
                    break;
            }
            // Reached only by items that break out of the switch, so each handled navigation also
            // closes the drawer.
            drawerLayout.closeDrawer(Gravity.START);

            return false;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_explore;
    }

    @Override
    protected ViewPager getViewPager() {
        return (ViewPager)findViewById(R.id.view_pager);
    }

    @Override
    protected int getDefaultTabIndex(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, "FEED", ExploreFeedFragment.class));
        tabs.add(new TabInfo(1, "EXPLORE", ExploreFragment.class));
        tabs.add(new TabInfo(2, "FOLLOWING", ExploreFollowingFragment.class));
        return 0;
    }

    /**
     * Returns the activity's message handler, which is null before onCreate creates it and after
     * onDestroy clears it.
     */
    public Handler initTabs() {
        return handler;
    }

    /**
     * Only what code 1 does anything; its obj must be a BaseModel or the cast throws, and other
     * codes and null messages are ignored.
     */
    private void dispatchMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    preloadVideoUrl((BaseModel)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves the playable URL of a Facebook-hosted video ahead of playback and stores it in that
     * model's Video. It returns early when there is no resource or type, or when videoUrl is
     * already set, so a model is fetched for at most until one answer arrives. The resource token
     * serves as the page id and the resource id as the video id; if either is empty nothing is
     * requested. The error listener is null, so failures leave videoUrl empty.
     */
    private void preloadVideoUrl(BaseModel bm) {
        LogUtils.logInfo(TAG, "preLoadUrl");
        if (bm == null) return;
        final Video video = bm.video;
        if (video == null || video.resource == null
                || video.resource.type == null || !TextUtils.isEmpty(video.videoUrl)) {
            return;
        }

        final Resource.ResourceType type = video.resource.type;
        if (Resource.ResourceType.FACEBOOK == type) {
            String pageId = bm.video.resource.token;
            String videoId = bm.video.resource.id;
            if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(videoId)) return;
            DailyCastAPI.loadFacebookVideo(ExploreActivity.this, false,
                    videoId, pageId, new Response.Listener<FacebookVideoResult>() {
                        @Override
                        public void onResponse(FacebookVideoResult response) {
                            // A response arriving after the activity began finishing is dropped.
                            if (isFinishing()) return;
                            if (response != null && response.source != null) {
                                LogUtils.logInfo(TAG, "preLoadUrl completed");
                                // Writes into the same Video object the caller's model holds, so
                                // later playback of that model finds the URL already set.
                                video.videoUrl = response.source;
                            }
                        }
                    }, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Runs on every onCreate, including recreation after a configuration change.
        RatePromptHelper.incrementLaunchCount();

        initViews();
        // Created after initViews but before handleIntent and setupPreDrawCallback, since both
        // post runnables to it.
        handler = new MessageHandler(this, this);

        // isCreate is true here, so a "tabId" extra is ignored on first creation and the default
        // tab index is kept.
        handleIntent(getIntent(), true);
        AppsFlyerLib.getInstance().startTracking(getApplication(), getString(R.string.appsflyer_dev_key));

        setupPreDrawCallback();
        // Registered after initViews because the listener calls refreshNavHeader, which needs the
        // drawer views.
        registerPrefsListener();

        // The quit placement is loaded now, so its ad is cached when home is left.
        if (!AppPrefs.hasRemovedAds()) {
            BaseModel quitModel = new BaseModel();
            // The "quit" placement id is the same key that onBackPressed passes to popFacebookAd.
            quitModel.adPid = "quit";
            AdManager.getInstance().bindAd(null, quitModel);
        }
    }

    /**
     * Looks up all views, attaches the header binders, sets up the toolbar, tabs and drawer
     * toggle, wires click listeners and finally draws the header once from the current account.
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager2 = (ViewPager) findViewById(R.id.view_pager);

        footerView = (RelativeLayout) findViewById(R.id.nav_drawer_footer_view);
        versionInfoView = (TextView) findViewById(R.id.version_info_view);
        // Every header widget below lives in header view 0 of the NavigationView.
        headerPresenter = new BinderViewHolder(navigationView.getHeaderView(0));
        levelView = (LevelSymbolView) navigationView.getHeaderView(0).findViewById(R.id.level_view);
        genderIcon = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.profile_gender);
        avatarView = (DailyCastImageView) navigationView.getHeaderView(0).findViewById(R.id.avatar_view);
        channelNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.channel_name_view);
        settingsButton = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.btn_settings);
        headerPresenter.addBinder(new AvatarBinder())
                .addBinder(new AuthorNameBinder(true))
                .addBinder(new ProfileGenderBinder())
                .addBinder(new UserLevelBinder());

        // The home button is enabled and shown as up, and onOptionsItemSelected maps
        // android.R.id.home to opening the drawer.
        toolbar.setLogo(R.mipmap.ic_logo_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupNavigation(navigationView);
        // The tab strip takes its tabs and titles from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager2);

        // A null tint list makes the menu draw icons in their own colours instead of a uniform
        // tint.
        navigationView.setItemIconTintList(null);

        // Taps on the level badge do nothing while signed out.
        levelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedIn()) {
                    IntentRouter.startUserLevel(v.getContext());
                }
            }
        });

        // Besides the drawer indicator, each opening of the drawer plays a fresh animation on the
        // gift icon inside the nav_app item's action view, releasing the animator once it ends.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                View gift = navigationView.getMenu().findItem(R.id.nav_app).getActionView().findViewById(R.id.gift_view);
                if (gift != null) {
                    final ObjectAnimator da = AnimatorUtils.createAnimator(gift, 3f);
                    da.start();
                    da.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            AnimatorUtils.release(da);
                        }
                    });
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        // Draws the indicator to match the drawer's current open or closed state before the toggle
        // starts listening.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);

        settingsButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        channelNameView.setOnClickListener(clickListener);

        refreshNavHeader();
    }

    private void setupNavigation(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(navigationListener);
        disableMenuScrollBar(navigationView);
    }

    /**
     * Called once from initViews and then again from the preference listener whenever the stored
     * account user changes.
     */
    private void refreshNavHeader() {
        // update statistics
        updateMenuCounts();
        updateProfileHeader();
    }

    /**
     * Writes counts into the count_view inside each item's action view. Signed out, all three are
     * blank. Signed in, the follower item prefers new followers and is set selected to mark them:
     * newFollowerCount 3 with followerCount 40 shows "3" selected, while newFollowerCount 0 shows
     * "40" unselected.
     */
    private void updateMenuCounts() {
        TextView magazineTitle = (TextView) navigationView.getMenu().findItem(R.id.nav_magazine).getActionView()
                .findViewById(R.id.count_view);
        TextView favoriteTitle = (TextView) navigationView.getMenu().findItem(R.id.nav_favorite).getActionView()
                .findViewById(R.id.count_view);
        TextView followingTitle = (TextView) navigationView.getMenu().findItem(R.id.nav_follower).getActionView()
                .findViewById(R.id.count_view);

        if (!AccountManager.isLoggedIn()) {
            magazineTitle.setText("");
            favoriteTitle.setText("");
            followingTitle.setSelected(false);
            followingTitle.setText("");
        } else {
            User user = AccountManager.getUser();
            magazineTitle.setText("" + user.magazineCount);
            favoriteTitle.setText("" + user.favoriteCount);
            if (user.newFollowerCount > 0) {
                followingTitle.setSelected(true);
                followingTitle.setText("" + user.newFollowerCount);
            } else {
                followingTitle.setSelected(false);
                followingTitle.setText("" + user.followerCount);
            }
        }
    }

    /**
     * Signed out shows the default avatar, the default nickname and a level display with a hidden
     * gender icon; signed in, the user is mapped to a BaseModel and bound through headerPresenter
     * at position 0.
     */
    private void updateProfileHeader() {
        if (!AccountManager.isLoggedIn()) {
            avatarView.setImageResource(R.mipmap.ic_avatar_default);
            channelNameView.setText(R.string.login_nickname_default);
            levelView.showLevel(0, 17, true);
            genderIcon.setVisibility(View.GONE);
        } else {
            genderIcon.setVisibility(View.VISIBLE);
            User user = AccountManager.getUser();
            UserMapper mapper = new UserMapper();
            mapper.convert(user);
            headerPresenter.bindModel(mapper.convert(user), 0);
        }
    }

    /**
     * Compares the server's versionCode with the installed one. When the server's is higher, the
     * footer is shown, takes the server title if one is given (otherwise keeping its current text)
     * and opens the rate prompt when tapped; otherwise it is hidden. Request errors leave the
     * footer as it was.
     */
    private void checkUpgrade() {
        DailyCastAPI.getUpgrade(this, new Response.Listener<Upgrade>() {
            @Override
            public void onResponse(Upgrade response) {
                if (response.versionCode > SystemUtils.getVersionCode(ExploreActivity.this)) {
                    if (!TextUtils.isEmpty(response.title)) {
                        versionInfoView.setText(response.title);
                    }

                    footerView.setVisibility(View.VISIBLE);
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRater.showRatePrompt(ExploreActivity.this);
                        }
                    });
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Relies on the menu list being the first child of the NavigationView and being a
     * NavigationMenuView; the scroll bar is turned off only if that child exists.
     */
    private void disableMenuScrollBar(NavigationView navigationView) {
        if (navigationView != null && navigationView != null) {
            NavigationMenuView nnmv = (NavigationMenuView) navigationView.getChildAt(0);

            if (nnmv != null) {
                nnmv.setVerticalScrollBarEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_explore, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.menu_search:
                IntentRouter.startSearch(this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The pre-draw listener removes itself on its first call, so the fullscreen report is
     * scheduled exactly once, 300 ms after the first draw is about to happen.
     */
    private void setupPreDrawCallback() {
        drawerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // No longer need to implement this listener, so remove it.
                drawerLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportFullscreenEnvironment();
                    }
                }, 300);

                return false;
            }
        });

        // Posted rather than called directly, so the config, keyword and launch requests start
        // after onCreate returns and the main looper reaches this message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnlineConfig.fetchOnlineConfig();
                HotKeywordManager.fetchHotKeywords();
                DailyCastAPI.logLaunch(this);
            }
        });
    }

    /**
     * Reports "enable" when the YouTube API service check returns SUCCESS and "disable" for any
     * other result.
     */
    private void reportFullscreenEnvironment() {
        boolean supportFullscreen = (YouTubeInitializationResult.SUCCESS == YouTubeApiServiceUtil
                .isYouTubeApiServiceAvailable(getApplicationContext()));
        Statistics.trackEvent("device_environment", "fullscreen", supportFullscreen ? "enable" : "disable");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, false);
    }

    /**
     * Signed-in only. Fetches the user's recent activities and compares only the first item's
     * createdAt with the stored last view time, showing the badge when it is newer (createdAt 1000
     * against 900 shows it). This method never hides the badge; the nav_activity click does that.
     */
    private void checkActivityBadge() {
        if (AccountManager.isLoggedIn()) {
            DailyCastAPI.loadUserActivities(this, AccountManager.getUser().id, null, 3,
                    new Response.Listener<ListResponse<Activity>>() {
                        @Override
                        public void onResponse(ListResponse<Activity> response) {
                            if (response == null || response.items == null
                                || response.items.size() == 0) {
                                return;
                            }
                            Activity activity = response.items.get(0);
                            if(activity == null) return;
                            long lastViewTime = AppPrefs.getActivityLastViewTime();
                            if (activity.createdAt > lastViewTime) {
                                navigationView.getMenu().findItem(R.id.nav_activity)
                                        .getActionView().setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        UpgradeChecker.showUpgradeIfNeeded(this);

        checkUpgrade();
        checkActivityBadge();
        syncUserCounts();
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity. Each message
     * reaching handleTargetMessage is forwarded to that activity's dispatchMessage.
     */
    private static class MessageHandler extends WeakActivityHandler<ExploreActivity> {
        public MessageHandler(Handler.Callback cb, ExploreActivity activity) {
            super(cb, activity);
        }

        @Override
        protected void handleTargetMessage(ExploreActivity activity, Message msg) {
            activity.dispatchMessage(msg);
        }
    }

    /**
     * Fetches the current user and adds follows still waiting to sync before saving: a server
     * followingUserCount of 10 with 2 unsynced users is stored as 12. Tags are adjusted the same
     * way. Errors leave the stored user unchanged.
     */
    private void syncUserCounts() {
        if (!AccountManager.isLoggedIn()) return;
        DailyCastAPI.getUser(this, AccountManager.getUser().id, new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                if (UserFollowManager.getUnsyncedUsers() != null) {
                    response.followingUserCount += UserFollowManager.getUnsyncedUsers().size();
                }
                if (TagFollowManager.getUnsyncedTags() != null) {
                    response.followingTagCount += TagFollowManager.getUnsyncedTags().size();
                }

                AccountManager.saveUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Returning false follows the Handler.Callback contract of not consuming the message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Handles, in order, tab selection (new intents only), a notification payload, a deep link in
     * the data URI and an alert video. A notification flag without a "notification" extra returns
     * early, so deep link and alert video handling are skipped for that intent.
     */
    private void handleIntent(Intent intent, boolean isCreate) {
        if (intent != null) {
            // Treated as false when the intent carries no extras.
            boolean fromNotification = intent.getExtras()!=null? intent.getExtras().getBoolean("from_notification", false):false;
            if (!isCreate && intent.hasExtra("tabId")) {
                int tabId = intent.getIntExtra("tabId", 0);
                selectTab(tabId);
            }

            if (fromNotification && intent.getExtras() != null) {
                final Notification notification = (Notification) intent.getExtras().getSerializable("notification");
                if(notification==null) return;
                BaseModel baseModel = new BaseModel();
                baseModel.action = notification.action;
                if (baseModel.action != null && baseModel.action.video != null) {
                    // A video action without a bucket gets "bucket-notification" on both the model
                    // and the video; an existing bucket such as "b1" is copied to the model
                    // instead.
                    if (TextUtils.isEmpty(baseModel.action.video.bucket)) {
                        baseModel.bucket = "bucket-notification";
                        baseModel.action.video.bucket = baseModel.bucket;
                    } else {
                        baseModel.bucket = baseModel.action.video.bucket;
                    }
                }
                // Tracking runs 500 ms later while the action is dispatched at once; the metric
                // name is the current hour as a string, so 14 gives "14".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonMetrics metrics = new CommonMetrics();
                        metrics.name = String.valueOf(TimeUtils.currentHour());
                        if(notification.video!=null) {
                            Statistics.trackEvent("notification", "click", notification.video.id, metrics);
                            Statistics.trackVideoEvent("video", "play_click", "notification", notification.video);
                        } else {
                            Statistics.trackEvent("notification", "click", notification.title, metrics);
                        }
                    }
                }, 500);
                new ActionDispatchAction(baseModel).perform(this.findViewById(android.R.id.content));
            }

            // Runs for every intent, including ones that came from a notification.
            handleDeepLink(intent.getData());
            if(intent.getExtras() != null && intent.getExtras().getBoolean("from_alert_video", false)) {
                handleAlertVideo(intent);
            }
        }
    }

    /**
     * Plays the serializable "video" extra; when it is missing, nothing happens.
     */
    private void handleAlertVideo(Intent intent) {
        boolean isMore = intent.getExtras().getBoolean("is_more", false);
        Video video = (Video)intent.getSerializableExtra("video");
        if(video != null) {
            new VideoPlayAction(video).perform(this.findViewById(android.R.id.content));
        }
    }

    /**
     * The superclass gets the first chance to consume the press, then the drawer is checked.
     * Otherwise two presses within 2000 ms are needed to leave. For example, a press at t=0 shows
     * the toast, a press at t=1500 exits, and a press at t=2500 would show the toast again.
     * Because lastBackPressTime starts at 0, the first press always shows the toast. A cached quit
     * ad is shown in QuitAdDialog in place of the toast.
     */
    @Override
    public void onBackPressed() {
        if (!consumeBackPress()) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                com.facebook.ads.NativeAd quitAd = AdManager.getInstance().popFacebookAd(0, "quit");
                if (quitAd != null) {
                    quitAdDialog = new QuitAdDialog(this, quitAd);
                    quitAdDialog.show();
                } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(getApplicationContext(), R.string.toast_confirm_back, Toast.LENGTH_SHORT).show();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleaseManager.getInstance().release();

        unregisterPrefsListener();
        handler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("last_selected_tab_id", getSelectedIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            int lastId = savedInstanceState.getInt("last_selected_tab_id", 0);
            selectTab(lastId);
        }
    }

    private void handleDeepLink(final Uri deepLink) {
        if (deepLink != null) {
            final List<String> pathSegments = deepLink.getPathSegments();
            if (pathSegments != null && pathSegments.size() != 0) {
                String type = pathSegments.get(0);
                if (TextUtils.equals(type, "videos")) {
                    // deep link
                    if(pathSegments.size() >= 2) {
                        String videoId = pathSegments.get(1);
                        BaseModel bm = new BaseModel();
                        Action action = new Action();
                        action.type = Action.ActionType.INTENT_URI;
                        action.uri = "dailycast://play/" + videoId;
                        bm.action = action;
                        new ActionDispatchAction(bm).perform(this.findViewById(android.R.id.content));
                    }
                } else if (TextUtils.equals(type, "topics")) {
                    if(pathSegments.size() >= 2) {
                        String topicId = pathSegments.get(1);
                        BaseModel bm = new BaseModel();
                        Action action = new Action();
                        action.type = Action.ActionType.INTENT_URI;
                        action.uri = "dailycast://topic/" + topicId;
                        bm.action = action;
                        new ActionDispatchAction(bm).perform(this.findViewById(android.R.id.content));
                    }
                } else if (TextUtils.equals(type, "users")) {
                    if(pathSegments.size() >= 2) {
                        String userId = pathSegments.get(1);
                        BaseModel bm = new BaseModel();
                        Action action = new Action();
                        action.type = Action.ActionType.INTENT_URI;
                        action.uri = "dailycast://people/" + userId;
                        bm.action = action;
                        new ActionDispatchAction(bm).perform(this.findViewById(android.R.id.content));
                    }
                }
            }
        }
    }

    /**
     * Only changes to the "account_user" key redraw the header; other preference writes are
     * ignored.
     */
    private void registerPrefsListener() {
        SharedPreferences prefs = AppPrefs.getSharedPrefs();
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("account_user")) {
                    refreshNavHeader();
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Guards the case where registerPrefsListener never ran, leaving the field null.
     */
    private void unregisterPrefsListener() {
        if (prefsListener != null) {
            AppPrefs.getSharedPrefs().unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }
}
