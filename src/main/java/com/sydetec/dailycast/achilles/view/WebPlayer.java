/*
 * Plays one video inside a WebView, either through the YouTube iframe player view (for YouTube
 * resources with an id) or by loading the server's embed page with a JavaScript bridge. The
 * useIframe flag chooses the path and falls back to the embed page when the resource isn't
 * YouTube, the id is missing, loading fails or the player errors before it is ready. Callbacks
 * from both paths reach the main thread and pass through onPlayerPrepared2 and
 * onPlayerStateChange2, then sendEvent and handleEvent, which time the load from requestTime and
 * send statistics and API logs. The calls must come in order: onPlayerViewAttached looks up the
 * views, setFullScreenContainer installs the WebView clients, and onVideoChanged starts the load.
 */
package com.sydetec.dailycast.achilles.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.cache.OnlineConfig;
import com.sydetec.dailycast.achilles.lifecycle.FeatureFlags;
import com.sydetec.dailycast.achilles.fragment.ExploreFeedFragment;
import com.sydetec.dailycast.achilles.fragment.FullscreenVideoClient;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;

import com.sydetec.dailycast.achilles.http.model.ErrorMessage;
import com.sydetec.dailycast.achilles.http.model.OperationData;
import com.sydetec.dailycast.achilles.http.model.PlayInfo;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.player.PlayerSettings;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.MimeTypes;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.util.UrlParamUtils;
import com.sydetec.dailycast.achilles.util.WebCacheUtils;
import com.sydetec.dailycast.statistics.Statistics;

public class WebPlayer extends PlayerClient {
    private static final String TAG = WebPlayer.class.getSimpleName();

    /**
     * Set each time onVideoChanged starts a load; the prepare, start and wait times are all
     * measured from it in milliseconds.
     */
    private long requestTime = 0L;
    private long prepareTime;
    private long startTime;

    private String resourceType;
    /**
     * Makes the play-start report in handleEvent run once per player; reload does not clear it.
     */
    private boolean startReported = false;
    /**
     * Set as soon as the iframe player signals ready; onError2 uses it to tell a playback error
     * (show the error view) from a failed iframe load (fall back to the embed page).
     */
    private boolean playerReady;
    /**
     * Starts true and is only ever set to false, so once the embed page is chosen it stays chosen;
     * pause, resume, close and finishPlayback all branch on it.
     */
    private boolean useIframe = true;
    private boolean detached;
    /**
     * True when the last onVideoChanged loaded through the iframe player; goes into the load-time
     * log and the close report.
     */
    private boolean customIframe;
    /**
     * Why the iframe path was given up; stays null while the iframe path is in use.
     */
    private IframeFailReason failReason;
    /**
     * Starts at 8 to match the "8%" shown on attach, so the shown percentage only ever rises.
     */
    private int lastProgress = 8;

    private ViewGroup fullScreenContainer;
    private ViewGroup webViewContainer;
    private View loadingLayout;
    private TextView loadingTextView;
    private View loadingErrorView;
    private YoutubeIFramePlayerView webView;
    private FullscreenVideoClient chromeClient;

    public WebPlayer(Context context) {
        super(context);
    }

    @Override
    public void setPlayerVisibility(int visibility) {
        // Any other value is ignored, and so is any call made before the web view has been looked
        // up.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            if (webView != null) {
                webView.setVisibility(visibility);
            }
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    public void setFullScreenContainer(ViewGroup fullScreenContainer) {
        this.fullScreenContainer = fullScreenContainer;
        setupWebViewClients();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_player_web;
    }

    /**
     * Returns no view; the views this player uses are found by id in onPlayerViewAttached instead
     * of being built here.
     */
    @Override
    protected View createPlayerView() {
        return null;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onPlayerViewAttached(PlayerClient container) {
        webViewContainer = (ViewGroup) findViewById(R.id.web_view_container);
        webView = (YoutubeIFramePlayerView) findViewById(R.id.web_view);
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading overlay stays up until onPlayerPrepared2 hides it or an error swaps it for
        // the error view.
        loadingLayout.setVisibility(VISIBLE);
        loadingTextView = (TextView) findViewById(R.id.loading_text_view);
        loadingTextView.setText("8%");
        loadingErrorView = findViewById(R.id.loading_error_view);
        // Retry goes through reload, which hides the error view and starts the load again.
        loadingErrorView.findViewById(R.id.retry_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        webView.setBackgroundColor(0xFF000000);

        WebSettings websetting = webView.getSettings();
        websetting.setAllowFileAccess(true);
        websetting.setAllowContentAccess(true);
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websetting.setDatabaseEnabled(true);
        websetting.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, before going to the
        // network; the app cache lives in the private "web_cache" directory.
        websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        websetting.setAppCachePath(getContext().getDir("web_cache", Context.MODE_PRIVATE).getPath());
        websetting.setDomStorageEnabled(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websetting.setLoadWithOverviewMode(true);

        // The version check guards the gesture setting; turning it off lets the video start
        // without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            websetting.setMediaPlaybackRequiresUserGesture(false);
        }

        // The listener sends the iframe player's ready, state and error callbacks into this class.
        webView.initialize(new PlayerSettings());
        webView.setYoutubeIFramePlayerListener(youtubeListener);

        // JS bridge for the server-side embed page
        if (!useIframe) {
            // Only runs when the iframe path was already given up before attach; otherwise
            // onVideoChanged adds the bridge when it falls back.
            webView.addJavascriptInterface(new PlayerJsBridge(), "EmbedPlayer");
        }

        // load a video that was set before this point
        if (video != null) {
            // onVideoChanged returns at once if the video is already loaded, so this can't load it
            // twice.
            onVideoChanged();
        }

        // A stored time of 0 means no clear has been recorded yet, so the current one is marked.
        if (AppPrefs.getLastClearCacheTime() == 0) {
            AppPrefs.markCacheCleared();
        }
    }

    /**
     * Uses webView and webViewContainer, which onPlayerViewAttached looks up, so
     * setFullScreenContainer has to be called after the view is attached.
     */
    private void setupWebViewClients() {
        if (fullScreenContainer == null) {
            throw new IllegalStateException("must set fullScreenContainer");
        }

        // Kept in a field so exitFullScreen and the "ended" state can leave full screen through
        // the same client.
        chromeClient = new FullscreenVideoClient(webViewContainer, fullScreenContainer, webView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is capped at 99 so the text never shows 100%, and a value not above
                // lastProgress is dropped; for example 5 after the initial 8 changes nothing,
                // while 40 shows "40%".
                newProgress = Math.min(newProgress, 99);
                if (newProgress > lastProgress) {
                    loadingTextView.setText(newProgress + "%");
                    lastProgress = newProgress;
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Records the full-screen statistic before the base class handles the change.
                onFullScreenChanged(true);

                Fragment fragment = getHolderFragment();
                // Rotates to landscape only when the host fragment is attached and its activity is
                // locked to portrait; onHideCustomView does the reverse.
                if (fragment != null && fragment.isAdded()
                        && fragment.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getHolderActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                onFullScreenChanged(false);

                Fragment fragment = getHolderFragment();
                if (fragment != null && fragment.isAdded()
                        && fragment.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // Goes back to portrait only when the orientation is not already portrait.
                    getHolderActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webRequest) {
                // When the flag is on, the result of getCachedResponse is returned as is; a null
                // result lets the WebView load the request normally.
                if (FeatureFlags.isRequestInterceptEnabled()) {
                    LogUtils.logInfo(TAG, "isCustomPlayer=" + customIframe +
                            " resourceType="
                            + (video == null || video.resource == null || video.resource.type == null ? "null" : video.resource.type.name())
                            + " request url=" + webRequest.getUrl());
                    return getCachedResponse(webRequest.getUrl().toString());
                }

                return super.shouldInterceptRequest(view, webRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.logInfo(TAG, "old request url=" + url);
                // This overload takes a plain URL; a cache hit is returned and a miss falls
                // through to the default handling.
                if (FeatureFlags.isLegacyRequestInterceptEnabled()) {
                    WebResourceResponse cached = getCachedResponse(url);
                    if (cached != null)
                        return cached;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps the loading overlay and web view for the error view so the retry button is
                // reachable.
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                loadingErrorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                if (video != null) {
                    // Code and description are joined with no separator, so -2 and "timeout"
                    // become "-2timeout".
                    handleEvent(65548, errorCode + description);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Fragment fragment = getHolderFragment();
                // Returning true keeps the WebView from navigating, which happens when there is no
                // host fragment or it is attached; navigation goes ahead only for a fragment that
                // is not added.
                return fragment == null || fragment.isAdded();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


        });

    }

    private WebResourceResponse getCachedResponse(String urlString) {
        // Only YouTube videos are served from the cache, and only when the online config allows
        // it; any other case returns null, which means normal loading.
        if (OnlineConfig.isInterceptWebRequest()
                && video != null
                && video.resource != null
                && video.resource.type == Resource.ResourceType.YOUTUBE
                && !TextUtils.isEmpty(urlString)) {
            // scripts and stylesheets
            if (urlString.endsWith(".js") || urlString.endsWith(".css")) {
                // On a miss the URL is handed to WebCacheUtils as its own key and null is
                // returned, so the WebView fetches this request itself; a later request for the
                // same URL is served once hasCache reports it.
                boolean hasExist = WebCacheUtils.hasCache(urlString);
                LogUtils.logInfo(TAG, "has exist? =" + hasExist);
                if (!hasExist) {
                    // download
                    WebCacheUtils.downloadToCache(urlString, urlString);
                    LogUtils.logInfo(TAG, "js css no cache ..download...");
                } else {
                    return WebCacheUtils.cachedResponse(urlString);
                }
            } else if (urlString.endsWith("default.jpg")) {
                // default image of youtube video
                return WebCacheUtils.defaultImageResponse();
            } else if (urlString.endsWith(".png") || urlString.endsWith("jpg") || urlString.endsWith(".jpeg")) {
                // URLs ending in "default.jpg" were already matched above, so they get the fixed
                // default image and never reach this branch.
                boolean hasExist = WebCacheUtils.hasCache(urlString);
                LogUtils.logInfo(TAG, "has exist? =" + hasExist);
                if (!hasExist) {
                    // download
                    WebCacheUtils.downloadToCache(urlString, urlString);
                    LogUtils.logInfo(TAG, "no cache ..download...");
                } else {
                    // ".png" gets the PNG type; "jpg" and ".jpeg" both get the JPEG type.
                    return WebCacheUtils.cachedImageResponse(urlString,
                            urlString.endsWith(".png") ? MimeTypes.mimeImagePng : MimeTypes.mimeImageJpeg);
                }
            }
        }
        return null;
    }


    @Override
    protected void onVideoChanged() {
        // Returns at once when a video is already loaded or none is set.
        if (loaded || video == null) {
            return;
        }
        // When offline the error view is shown and loaded stays false, so retry runs this whole
        // path again.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.toast_no_network);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            loadingErrorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            return;
        }
        // Only used on the embed-page path.
        String url = video.playInfo.url;


        if (video.resource != null && video.resource.type != null) {
            if (video.resource.type != Resource.ResourceType.YOUTUBE) {
                // The failure reason is set only on the first switch, so the earliest reason is
                // kept.
                if (useIframe) {
                    useIframe = false;
                    failReason = IframeFailReason.NO_YOUTUBE_VIDEO;
                }
            }
            this.resourceType = video.resource.type.name();
        }

        requestTime = System.currentTimeMillis();
        boolean result = false;
        // A missing resource or an empty id also rules out the iframe, since loadVideo needs the
        // id.
        if (video == null || video.resource == null
                || (TextUtils.isEmpty(video.resource.id) && useIframe)) {
            useIframe = false;
            failReason = IframeFailReason.VIDEO_ERROR;
        }
        if (useIframe) {
            result = webView.loadVideo(video.resource.id);
            //埋点 播放自定义iframe
            Statistics.trackVideoEvent("video", "play_custom_iframe",
                    resourceType, video);
        }
        // Fallback path: it runs when the iframe was ruled out earlier or when loadVideo returned
        // false.
        if (!result) {
            if (useIframe) {
                // Reaching here with useIframe still true means loadVideo itself failed.
                useIframe = false;
                failReason = IframeFailReason.IFRAME_INIT_ERROR;
            }
            // The "EmbedPlayer" bridge lets the server page call PlayerJsBridge; common parameters
            // are added to the URL before loading.
            webView.addJavascriptInterface(new PlayerJsBridge(), "EmbedPlayer");
            url = UrlParamUtils.appendCommonParams(url);
            webView.loadUrl(url);
            //埋点 播放服务端iframe
            Statistics.trackVideoEvent("video", "play_server_web",
                    resourceType, video);
        }
        // Marking the video loaded stops later onVideoChanged calls from loading it again.
        customIframe = result;
        setLoaded(true);
        setPlayerVisibility(View.VISIBLE);
    }

    @Override
    protected void releasePlayer() {
        // Full screen is left only if the chrome client exists and the player is currently full
        // screen.
        if (chromeClient != null && fullScreen) {
            exitFullScreen();
        }
    }

    public void exitFullScreen() {
        // When setFullScreenContainer was never called chromeClient is null; the exception that
        // follows is caught and printed.
        try {
            chromeClient.onHideCustomView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onFullScreenChanged(boolean fullScreen) {
        // Reports the change before the base class handles it; the statistic is recorded only on
        // entering full screen.
        handleEvent(65550, fullScreen); // 埋点,处理enterfullscreen
        return super.onFullScreenChanged(fullScreen);
    }

    @Override
    public void reload() {
        super.reload();
        // Offline or with no video, it returns before touching any view, so the error view stays
        // up.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.toast_no_network);
            return;
        }
        if (video == null) {
            return;
        }
        loadingErrorView.setVisibility(View.GONE);
        loadingLayout.setVisibility(VISIBLE);
        webView.setVisibility(VISIBLE);
        webView.reload();
        // Restarts the count from 0 rather than 8, so every reported value above 0 shows.
        loadingTextView.setText("0%");
        lastProgress = 0;
        // If onError2 cleared useIframe before calling here, this load takes the embed-page path.
        onVideoChanged();
    }

    @Override
    public boolean close(CloseReason reason) {
        // The exit event runs first so the stop, sequence and close-reason reports see the state
        // before teardown; on the iframe path it also reports the played duration.
        handleEvent(65551, reason);
        if (webView != null) {
            if (!useIframe) {
                // Embed path: the page is asked for its duration and the web view is destroyed
                // after the answer, or right away on older platforms.
                finishPlayback(true, true);
            } else {
                webView.removeAllViews();
                webView.destroy();
            }
        }
        return true;
    }

    @Override
    public void onPlayerPaused() {
        if (webView != null) {
            if (!useIframe) {
                // Embed path: the WebView itself is paused from API 11, and on older platforms the
                // page is replaced with a blank one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onPause();
                } else {
                    webView.loadUrl("about:blank");
                }
            } else {
                webView.pauseVideo();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return (int) webView.getCurrentPosition();
    }

    @Override
    public void onPlayerResumed() {
        if (webView != null) {
            if (!useIframe) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onResume();
                } else {
                    // On older platforms the page was blanked on pause, so it is loaded again only
                    // when no video is marked loaded.
                    if (!loaded) {
                        onVideoChanged();
                    }
                }
            } else {
                // Iframe path: loads the video if it isn't loaded yet, otherwise resumes it
                // through the player API.
                if (!loaded) {
                    onVideoChanged();
                } else {
                    webView.playVideo();
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pauses, then reports progress without destroying anything: the embed page is asked for
        // its duration, and the iframe path reports its current position.
        onPlayerPaused();
        finishPlayback(true, false);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroying the activity counts as a user exit for the close report.
        close(CloseReason.USER_EXIT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * Both the bridge and the iframe listener call this on the main thread; the prepared event
     * records prepareTime.
     */
    private void onPlayerPrepared2() {
        sendEvent(65539);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void onPlayerStateChange2(String state) {
        LogUtils.logInfo(TAG, "onPlayerStateChange: " + state);
        // Both paths use these strings; "unstarted", "cued" and "none" have no case and do
        // nothing.
        switch (state) {
            case "playing":
                sendEvent(65542);
                break;
            case "pause":
                sendEvent(65544);
                break;
            case "ended":
                // The end of the video leaves full screen before the completion event is sent.
                chromeClient.onHideCustomView();
                if (video != null) {
                    sendEvent(65547);
                }
                break;
            case "buffering":
                sendEvent(65540);
                break;
        }
    }

    /**
     * Each case wraps its reporting in try/catch, so a failed report never reaches the player
     * callbacks; types with no case, such as the buffering and pause events, do nothing.
     */
    private void handleEvent(int type, Object... arg) {
        switch (type) {
            case 65539: // prepared
                try {
                    // Time from the start of the load to the player's ready signal.
                    prepareTime = System.currentTimeMillis() - requestTime;
                    LogUtils.logWarn(TAG, "preparedTime=" + prepareTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65542: // playing
                try {
                    if (!startReported) {
                        if (video != null) {
                            //记录开始播放埋点
                            Statistics.trackVideoEvent("video", "play_start",
                                    resourceType, video);
                            DailyCastAPI.logPlayStart("operation", video.id);

                            // Time from the start of the load to the first playing state; the
                            // buffer-duration stats and load-time log are sent only when it is
                            // positive.
                            startTime = System.currentTimeMillis() - requestTime;
                            LogUtils.logWarn(TAG, "start time=" + startTime);

                            if (startTime > 0L) {
                                Statistics.trackTimedVideoEvent("video", "player_buffer_duration",
                                        resourceType, startTime, video, "play");

                                Statistics.trackTimedVideoEvent("video",
                                        "player_buffer_duration_web", resourceType, startTime, video, "play");

                                // The detail string is the play type plus the path, for example
                                // "WEB_URL_isCustomeIframe=true".
                                DailyCastAPI.logLoadTimeDetail("operation", startTime,
                                        PlayInfo.PlayType.WEB_URL.name() + "_isCustomeIframe=" + customIframe);
                                LogUtils.logInfo(TAG, "reportLoadTime :" + startTime + "; " + PlayInfo.PlayType.WEB_URL.name() + "_isCustomeIframe=" + customIframe);
                            }

                            startReported = true;
                        } else {
                            // With no video only the "Null_Video" start is logged and
                            // startReported stays false, so it repeats on every playing event.
                            DailyCastAPI.logPlayStart("operation", "Null_Video");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65547: // completed
                try {
                    Statistics.trackVideoEvent("video", "play_end", resourceType, video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65548: // error
                try {
                    String msg = "DEFAULT_PLAY_FAIL";

                    // The message comes from the first argument only when it is a String;
                    // otherwise the default message is kept.
                    if (arg != null && arg.length > 0) {

                        try {
                            if (arg[0] instanceof String)
                                msg = (String) arg[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ErrorMessage message = new ErrorMessage();
                    message.message = msg;
                    message.type = PlayInfo.PlayType.WEB_URL.name();
                    if (video != null && video.resource != null) {
                        // The platform is the resource's name in upper case.
                        message.platform = video.resource.name.toUpperCase();
                    }

                    if (video != null) {
                        DailyCastAPI.reportError(this, DailyCastAPI.ErrorType.VIDEO, video.id, message);
                    }

                    if (video != null) {
                        Statistics.trackVideoEvent("play_error", "web_player", msg, video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65550: // full screen changed
                try {
                    // A missing or non-Boolean argument throws inside the inner try and leaves the
                    // flag false, so nothing is tracked.
                    boolean actionFlag = false;
                    try {
                        actionFlag = (Boolean) arg[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (actionFlag) {
                        Statistics.trackVideoEvent("video", "fullscreen", "web_player", video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65551: // player exit
                try {
                    LogUtils.logInfo(TAG, "handleEvent TYPE_PLAYER_EXIT");
                    // Stays null when the argument is missing or not a CloseReason; the reports
                    // then use "Null Reason" and an empty closeReason.
                    CloseReason reason = null;
                    try {
                        reason = (CloseReason) arg[0];
                        LogUtils.logInfo(TAG, "exit reason=" + reason.name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Statistics.trackVideoEvent("video", "play_stop",
                            resourceType, video, "play");
                    // With evaluateJs false the embed path does nothing here; the iframe path
                    // reports its current position as the play duration.
                    finishPlayback(false, false);
                    DailyCastAPI.logPlaySequence("operation",
                            video != null ? video.id : "Null_Video",
                            buildReportMessage(reason));
                    DailyCastAPI.logCloseReason("operation",
                            video != null ? video.id : "Null_Video",
                            reason != null ? reason.name() : "Null Reason");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a ";"-separated record that ends with ";", for example
     * "resource:YOUTUBE;playerType:WEB_URL;isCustomIframe=true;;prepare:1200;startPlay:1500;waitTime=30000;closeReason:USER_EXIT;".
     */
    private String buildReportMessage(CloseReason reason) {
        String resInfo = video != null && video.resource != null && video.resource.type != null ?
                "resource:" + video.resource.type.name() : "resource:";
        String playerType = "playerType:" + PlayInfo.PlayType.WEB_URL.name();
        String customIframe = "isCustomIframe=" + this.customIframe;
        // The iframe-reason field is left empty only when the iframe was used and no fail reason
        // is set, which gives the ";;" in the example.
        String failReason = !this.customIframe || this.failReason != null ? "iframeReason="
                + this.failReason : "";
        String prepareTime = "prepare:" + this.prepareTime;
        String startTime = "startPlay:" + this.startTime;
        String waitTime = "waitTime=" + (System.currentTimeMillis() - requestTime);
        String closeInfo = "closeReason:" + (reason == null ? "" : reason.name());
        StringBuilder builder = new StringBuilder(resInfo);
        builder.append(";");
        builder.append(playerType);
        builder.append(";");
        builder.append(customIframe);
        builder.append(";");
        builder.append(failReason);
        builder.append(";");
        builder.append(prepareTime);
        builder.append(";");
        builder.append(startTime);
        builder.append(";");
        builder.append(waitTime);
        builder.append(";");
        builder.append(closeInfo);
        builder.append(";");
        LogUtils.logInfo(TAG, "createReportMsg=" + builder.toString());
        return builder.toString();
    }


    /**
     * Embed path: it acts only when evaluateJs is set, and it destroys the web view only when
     * destroy is set. Iframe path: it reports the current position as the played duration.
     */
    private void finishPlayback(boolean evaluateJs, final boolean destroy) {

        if (!useIframe) {
            if (evaluateJs) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From API 19 the page's getDuration() is evaluated and the web view is
                        // destroyed only in the callback, after the script has run; the returned
                        // value is not read here.
                        webView.evaluateJavascript("getDuration()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                onDurationResult(value);
                            }

                            public void onDurationResult(String value) {
                                if (destroy) {
                                    webView.removeAllViews();
                                    webView.destroy();
                                }
                            }
                        });
                    } else {
                        // Older platforms can't return a value, so the script is fired through a
                        // javascript: URL and the web view is destroyed right after.
                        webView.loadUrl("javascript:getDuration()");
                        if (destroy) {
                            webView.removeAllViews();
                            webView.destroy();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Even when the script call fails the web view is still destroyed if that was
                    // asked for.
                    if (destroy) {
                        webView.removeAllViews();
                        webView.destroy();
                    }
                }
            }
        } else {
            if (webView != null) {
                // The iframe player's current position is reported as the play duration.
                long duration = webView.getCurrentPosition();
                Statistics.trackTimedVideoEvent("video", "play_duration"
                        , resourceType, duration, video, "play");
                reportDuration2(duration);
            }
        }
    }

    private void reportDuration2(long duration) {
        // Only a positive duration with a video is reported; isFeedPlay is set only when there is
        // a host fragment, and is true when it is an ExploreFeedFragment.
        if (duration > 0 && video != null) {
            OperationData data = new OperationData();
            data.bucket = video.bucket;
            Fragment fragment = getHolderFragment();
            if (fragment != null) {
                data.isFeedPlay = fragment instanceof ExploreFeedFragment;
            }
            DailyCastAPI.logVideoPlayback("operation", video.id, duration, video.duration, data);
        }
    }

    private void sendEvent(int type) {
        // The events sent this way don't read their argument, so any object will do.
        handleEvent(type, new Object());
    }

    /**
     * Called by the embed page's script on a WebView background thread, so each method posts its
     * work to the main handler before touching views or state.
     */
    public class PlayerJsBridge {
        @JavascriptInterface
        public void notifyPlayerReady() {
            DailyCastApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPlayerPrepared2();
                }
            });
        }

        @JavascriptInterface
        public void notifyPlayerStateChange(final String state) {
            DailyCastApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPlayerStateChange2(state);
                }
            });
        }

        @JavascriptInterface
        public void reportDuration(final long duration) {
            DailyCastApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Statistics.trackTimedVideoEvent("video", "play_duration"
                            , resourceType, duration * 1000L, video, "play");
                    reportDuration2(duration * 1000L);
                }
            });
        }
    }

    /**
     * Iframe player callbacks are posted to this view's handler so their work runs on the UI
     * thread.
     */
    private YoutubeIFramePlayerView.YoutubeIFramePlayerListener youtubeListener = new YoutubeIFramePlayerView.YoutubeIFramePlayerListener() {
        @Override
        public void onReady2() {
            // Set before the post so an error that follows already sees the player as ready.
            playerReady = true;
            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo(TAG, "onPlayerReady");
                    onPlayerPrepared2();
                }
            });
        }

        @Override
        public void onStateChanged(final YoutubeIFramePlayerView.STATE state) {
            LogUtils.logInfo(TAG, "onStateChange state=" + state);
            post(new Runnable() {
                @Override
                public void run() {
                    // Converts the player's state to the strings the embed bridge uses, so both
                    // paths share onPlayerStateChange2.
                    String stateStr = "none";
                    switch (state) {
                        case UNSTARTED:
                            stateStr = "unstarted";
                            break;
                        case PLAYING:
                            stateStr = "playing";
                            break;
                        case BUFFERING:
                            stateStr = "buffering";
                            break;
                        case PAUSED:
                            stateStr = "pause";
                            break;
                        case ENDED:
                            stateStr = "ended";
                            break;
                        case CUED:
                            stateStr = "cued";
                            break;
                        case NONE:
                            stateStr = "none";
                            break;
                    }
                    onPlayerStateChange2(stateStr);
                }
            });
        }

        @Override
        public void onPlaybackQualityChanged(String playbackQuality) {
            LogUtils.logInfo(TAG, "onPlaybackQualityChange arg=" + playbackQuality);
        }

        @Override
        public void onPlaybackRateChanged(String playbackRate) {
            LogUtils.logInfo(TAG, "onPlaybackRateChange arg=" + playbackRate);
        }

        @Override
        public void onError2(final String error) {
            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logError(TAG, "onError arg=" + error);
                    // After ready, the error is a playback failure: the error view is shown and
                    // the error is reported.
                    if (playerReady) {
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        loadingErrorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        if (video != null) {
                            handleEvent(65548, error);
                        }
                    } else {
                        // fail to load iframe
                        useIframe = false;
                        failReason = IframeFailReason.PLAY_ERROR;
                        // Before ready the iframe failed to load, so with useIframe now false the
                        // reload falls back to the embed page.
                        reload();
                    }
                }
            });
        }

        @Override
        public void onApiChanged(String arg) {
            LogUtils.logInfo(TAG, "onApiChange arg=" + arg);
        }

        @Override
        public void onCurrentSeconds(double seconds) {
        }

        @Override
        public void onDurationChanged(double duration) {
            LogUtils.logInfo(TAG, "onDuration duration=" + duration);
        }

        @Override
        public void onLog(String message) {
            LogUtils.logWarn(TAG, "logs:" + message);
        }
    };

    /**
     * Sent as the iframeReason field of the close report.
     */
    private enum IframeFailReason {
        NO_YOUTUBE_VIDEO,
        VIDEO_ERROR,
        IFRAME_INIT_ERROR,
        PLAY_ERROR,
    }
}
