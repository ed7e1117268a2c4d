/*
 * Hosts a YouTube Android Player API fragment inside a FrameLayout whose id is supplied at
 * construction, and maps the player's callbacks onto the PlayerClient lifecycle hooks.
 * createPlayerView builds the empty container, then onPlayerViewAttached places a
 * YouTubeVideoFragment into it and checks that the YouTube service is available. onVideoChanged
 * either loads the video at once or leaves videoId pending until onInitializationSuccess delivers
 * the player. Every player event goes through handleEvent, which times it against loadStartTime
 * and sends statistics and API logs. Errors go to onPlayError, which lets the holder fragment
 * handle them first, and close reports the exit before tearing down the player and the fragment.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.fragment.ExploreFeedFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ErrorMessage;
import com.sydetec.dailycast.achilles.http.model.OperationData;
import com.sydetec.dailycast.achilles.http.model.PlayInfo;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback.PlayErrorListener;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.player.YouTubeVideoFragment;
import com.sydetec.dailycast.statistics.Statistics;

/**
 * Describe: a Player displayed in view
 */
public class DailyCastYouTubePlayer extends PlayerClient implements YouTubePlayer.OnInitializedListener {

    private static final String LOG_TAG = "DailyCastYouTubePlayer";

    /**
     * These codes are only compared inside handleEvent, where they choose a timing or reporting
     * branch; codes with no case there, such as the buffering and destroyed ones, pass through the
     * switch with no effect.
     */
    private static final int TYPE_YOUTUBE_PLAYER_INIT_SUCCESS = 65537;
    private static final int TYPE_YOUTUBE_PLAYER_INIT_FAIL = 65538;
    private static final int TYPE_YOUTUBE_PLAYER_PREPARED = 65539;
    private static final int TYPE_YOUTUBE_PLAYER_BUFFER_START = 65540;
    private static final int TYPE_YOUTUBE_PLAYER_BUFFER_END = 65541;
    private static final int TYPE_YOUTUBE_PLAYER_START = 65542;
    private static final int TYPE_YOUTUBE_PLAYER_DESTROYED = 65543;
    private static final int TYPE_YOUTUBE_PLAYER_END = 65544;
    private static final int TYPE_YOUTUBE_PLAYER_ERROR = 65545;
    private static final int TYPE_PLAYER_STATE_CHANGED = 65546;
    private static final int TYPE_YOUTUBE_PLAYER_SEEK_END = 65547;
    private static final int TYPE_PLAY_ERROR = 65548;
    private static final int TYPE_YOUTUBE_PLAY_ERROR_SWITCH = 65549;
    private static final int TYPE_YOUTUBE_FULLSCREEN_CHANGED = 65550;
    private static final int TYPE_PLAYER_EXIT = 65551;

    /**
     * The same id is set on the created FrameLayout and used as the fragment transaction target,
     * so it has to be a real positive view id.
     */
    private int containerId;

    private YouTubeVideoFragment playerFragment;
    private YouTubePlayer youTubePlayer = null;

    private boolean initFailed;
    private Dialog errorDialog;
    private String videoId = null;

    /**
     * Milliseconds measured from loadStartTime, which onVideoChanged sets; handleEvent fills
     * initDuration, loadDuration and startPlayDuration, and createReportMsg reports them.
     */
    private long loadStartTime;
    private long initDuration;
    private long loadDuration;
    /**
     * Makes sure play_start is reported only once per load; resetState clears it for the next
     * video.
     */
    private boolean startReported;
    private long startPlayDuration;

    private String resourceType;
    private String operationId;
    /**
     * Position saved in onActivityPause; the exit branch of handleEvent reports the larger of this
     * and the live position.
     */
    private int lastPosition;

    public DailyCastYouTubePlayer(Context context, int resId) {
        super(context);

        this.containerId = resId;
        // Ids of zero or below are rejected; the check runs after the base constructor, so the
        // exception comes from a partly built object.
        if (resId <= 0) throw new IllegalArgumentException("containerId not support");
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected View createPlayerView() {
        View oldContainer;
        // This cast requires the context to be a FragmentActivity, or it throws
        // ClassCastException.
        oldContainer = ((FragmentActivity) getContext()).findViewById(containerId);
        if (oldContainer != null) {
            LogUtils.logError(LOG_TAG, "oldContainer exist, remove... this="+this);
            // A view left over with the same id is detached first, so later lookups by containerId
            // find the new container and not the stale one.
            ViewParent parent = oldContainer.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(oldContainer);
            }
        }
        FrameLayout playerContainer = new FrameLayout(getContext());
        playerContainer.setId(containerId);
        LogUtils.logError(LOG_TAG, "createPlayerView create playerContainer and set id ="+containerId);

        // The container is returned empty; onPlayerViewAttached adds the fragment to it.
        return playerContainer;
    }

    @Override
    protected void onPlayerViewAttached(PlayerClient player) {
        LogUtils.logError(LOG_TAG, "onCreated.... this=" + this);
        // When the context is not a FragmentActivity, no fragment is added and only the
        // availability check runs.
        if (getContext() instanceof FragmentActivity) {
            //remove previous player fragment
            ViewGroup container = (ViewGroup) ((FragmentActivity) getContext()).findViewById(containerId);
            if (container != null) {
                LogUtils.logError(LOG_TAG, "onCreated has exist resId ="+containerId+" view");
                // Clears whatever view already holds the id, so the replace transaction starts
                // from an empty container.
                container.removeAllViews();
            }

            //add a new player fragment
            playerFragment = YouTubeVideoFragment.newInstance();
            // Registers this object as the fragment's listener, so the fragment's initialization
            // results come back here; releasePlayer2 clears it again.
            playerFragment.setListener(this);
            ((FragmentActivity) getContext()).getSupportFragmentManager().
                    beginTransaction().replace(containerId, playerFragment, "youtube_player").commitAllowingStateLoss();
        }

        // Runs after the transaction is queued, so an unavailable service is reported even though
        // the fragment is already added.
        checkAvailability();
    }

    /**
     * If the service result is not SUCCESS, the error is reported first. The holder then gets a
     * chance to handle it through onPlayError(-1). The dialog or toast appears only when
     * nothing handled it.
     */
    private void checkAvailability() {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.
                isYouTubeApiServiceAvailable(getContext());
        if (result != YouTubeInitializationResult.SUCCESS) {
            // YouTube is not available, report the error.
            handleEvent(TYPE_PLAY_ERROR, "YouTube unavailable");

            boolean handled = onPlayError(-1);
            if (!handled) {
                showInitError(result);
            }
        }
    }

    private void showInitError(YouTubeInitializationResult result) {
        // Recoverable results get the library's own dialog with request code 0; the existing
        // dialog is reused while it is still showing, so only one appears at a time.
        if (result.isUserRecoverableError()) {
            if (errorDialog == null || !errorDialog.isShowing()) {
                // Casts the context to Activity, which the dialog needs.
                errorDialog = result.getErrorDialog((Activity) getContext(), 0);
                errorDialog.show();
            }
        } else {
            showErrorToast(result.toString());
        }
    }

    private void showErrorToast(String errorMsg) {
        // Puts the result's text into the localized error string and shows it as a long toast.
        ToastUtils.showLongToast(String.format(getResources()
                .getString(R.string.youtube_player_error), errorMsg));
    }

    @Override
    public void resetState() {
        // Clears the start-report guard and the load clock so the next onVideoChanged starts new
        // timing.
        super.resetState();
        startReported = false;
        loadStartTime = 0;
    }

    @Override
    protected void onVideoChanged() {
        LogUtils.logInfo(LOG_TAG, "loadVideo");

        // loaded comes from the base class; once a video is loaded, further changes are ignored
        // until the state is reset.
        if (!loaded) {
            loadStartTime = System.currentTimeMillis();

            setPlayerVisibility(View.VISIBLE);
            // Cleared first so a stale id from the previous video is never reloaded when the new
            // one has no resource.
            videoId = null;
            if (video != null && video.resource != null ) {
                if (video.resource.type != null) {
                    resourceType = video.resource.type.name();
                }
                videoId = video.resource.id;
                operationId = video.id;

                // With no player yet, videoId stays pending and loaded stays false;
                // onInitializationSuccess later loads it.
                if (youTubePlayer != null) {
                    youTubePlayer.loadVideo(videoId);
                    if (startPosition > 0)
                        youTubePlayer.seekToMillis(startPosition);
                    setLoaded(true);
                }
            }
            // A missing resource or an empty id is reported as an error and offered to the holder
            // through onPlayError.
            if (TextUtils.isEmpty(videoId)) {
                handleEvent(TYPE_PLAY_ERROR, "Empty videoId");
                onPlayError(-1);
            }
        }
    }

    @Override
    protected void releasePlayer() {
        if (youTubePlayer != null) {
            //不是全屏状态
            youTubePlayer.setFullscreen(!isFullScreen());
        }
    }

    @Override
    public void setPlayerVisibility(int visibility) {
        // Other values are ignored; the container is looked up inside this view, so nothing
        // changes until it is attached.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            View playerContainer = findViewById(containerId);
            if (playerContainer != null)
                playerContainer.setVisibility(visibility);
        }
    }

    // YouTube Player delegate callbacks
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Stored because onVideoChanged, pause and resume, getCurrentPosition and releasePlayer2
        // all act through this reference.
        this.youTubePlayer = player;

        // Sets initDuration, the time from loadStartTime to now.
        postEvent(TYPE_YOUTUBE_PLAYER_INIT_SUCCESS);

        // A restored player keeps its own state, so only a fresh player loads the pending videoId
        // that onVideoChanged saved while the player was null.
        if (!wasRestored && !TextUtils.isEmpty(videoId)) {
            LogUtils.logInfo(LOG_TAG, "onInitializationSuccess loadVideo "+videoId);
            player.loadVideo(videoId);
            setLoaded(true);
            setPlayerVisibility(View.VISIBLE);
        }

        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void a() {
            }

            @Override
            public void onLoaded(String s) {
                onPlayerPrepared();
                // Applies the start offset once the video is loaded, for example seeking to 30000
                // ms when startPosition is 30000, then resumes playing.
                if ((startPosition > 0)) {
                    youTubePlayer.seekToMillis(startPosition);
                    youTubePlayer.play();
                }
            }

            @Override
            public void b() {
                // Forwards to onPlayerDestroyed, which posts the destroyed code.
                onPlayerDestroyed();
            }

            @Override
            public void c() {

            }

            @Override
            public void d() {
                // Forwards to onCompletion, whose event triggers the play_end report.
                onCompletion();
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                //过滤系统级别异常
                if (errorReason != YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY
                        && errorReason != YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL
                        && errorReason != YouTubePlayer.ErrorReason.PLAYER_VIEW_NOT_VISIBLE) {

                    // Any other reason is reported by name, and onPlayError runs only when there
                    // is no holder fragment or the holder is still added.
                    handleEvent(TYPE_PLAY_ERROR, errorReason);
                    Fragment fragment = getHolderFragment();
                    if (fragment == null || fragment.isAdded())
                        onPlayError(-1);
                }
            }
        });

        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                onPlayStarted();
            }

            @Override
            public void onPaused() {
                onPlayPaused();
            }

            @Override
            public void onStopped() {
                onPlayerError();
            }

            @Override
            public void onBuffering(boolean b) {
                onBufferingChanged(b);
            }

            @Override
            public void onSeekTo(int i) {
                onSeek(i);
            }
        });

        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                onFullScreenChanged(b);
            }
        });

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // Clears the player, so the position, pause and resume calls fall back to their no-player
        // paths.
        this.youTubePlayer = null;
        initFailed = true;
        postEvent(TYPE_YOUTUBE_PLAYER_INIT_FAIL);

        // As in checkAvailability, the holder may handle the failure before the dialog or toast is
        // shown.
        boolean handled = onPlayError(-1);
        if (!handled) {
            showInitError(result);
        }
    }


    @Override
    public void onPlayerResumed() {
        super.onPlayerResumed();

        // Resumes only when both a player and a video id exist; otherwise only the base state
        // changes.
        if (youTubePlayer != null && !TextUtils.isEmpty(videoId)) {
            youTubePlayer.play();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Uses the base class's position when no player exists, for example before initialization
        // or after release.
        return youTubePlayer != null ? youTubePlayer.getCurrentTimeMillis() : super.getCurrentPosition();
    }

    @Override
    public void onPlayerPaused() {
        super.onPlayerPaused();

        if (youTubePlayer != null && !TextUtils.isEmpty(videoId)) {
            youTubePlayer.pause();
        }
    }

    @Override
    public boolean close(CloseReason reason) {
        LogUtils.logError(LOG_TAG, "destroy ...");

        // The exit is reported before the release because its branch reads the position from
        // youTubePlayer, which releasePlayer2 sets to null.
        handleEvent(TYPE_PLAYER_EXIT, reason);
        releasePlayer2();
        // Always reports success; teardown errors are caught inside releasePlayer2.
        return true;
    }

    /**
     * Can run twice, from a handled onPlayError and then from close; the null checks make the
     * second run skip release and fragment removal.
     */
    private void releasePlayer2() {
        try {
            if (playerFragment != null) {
                playerFragment.setListener(null);
            }
            if (youTubePlayer != null) {
                // Listeners are detached before release so no late callback reaches this object
                // after the player is gone.
                youTubePlayer.setPlayerStateChangeListener(null);
                youTubePlayer.setPlaybackEventListener(null);
                youTubePlayer.setOnFullscreenListener(null);
                LogUtils.logError(LOG_TAG, "destroy release player");
                youTubePlayer.release();
                youTubePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so a failure while releasing the player does not stop the fragment
        // removal.
        try {
            if (playerFragment != null) {
                ((BaseActivity) getContext()).getSupportFragmentManager()
                        .beginTransaction().remove(playerFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerFragment = null;

        // Also removes the container from this view, so a new player can create another one with
        // the same id.
        View playerContainer = findViewById(containerId);
        if (playerContainer != null) {
            LogUtils.logError(LOG_TAG, "destroy remove PlayerContainer this="+this);
            removeView(playerContainer);
        }
    }

    @Override
    public void onPlayerDestroyed() {
        super.onPlayerDestroyed();
        postEvent(TYPE_YOUTUBE_PLAYER_DESTROYED);
    }

    @Override
    public void onPlayerPrepared() {
        super.onPlayerPrepared();
        // Sets loadDuration in handleEvent.
        postEvent(TYPE_YOUTUBE_PLAYER_PREPARED);
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
        super.onBufferingChanged(isBuffering);

        postEvent(isBuffering ? TYPE_YOUTUBE_PLAYER_BUFFER_START :
                TYPE_YOUTUBE_PLAYER_BUFFER_END);
    }

    @Override
    public void onPlayPaused() {
        super.onPlayPaused();
        postEvent(TYPE_YOUTUBE_PLAYER_END);
    }

    @Override
    public void onPlayerError() {
        super.onPlayerError();
        postEvent(TYPE_YOUTUBE_PLAYER_ERROR);
    }

    @Override
    public void onSeek(int state) {
        super.onSeek(state);

        handleEvent(TYPE_PLAYER_STATE_CHANGED, state);
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        postEvent(TYPE_YOUTUBE_PLAYER_START);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Posts the code whose handleEvent branch tracks play_end.
        postEvent(TYPE_YOUTUBE_PLAYER_SEEK_END);
    }


    @Override
    public boolean onPlayError(int bufferedPercent) {
        boolean handled;
        Fragment fragment = getHolderFragment();
        // The holder is asked only while it is added and implements PlayErrorListener; the switch
        // is logged before the holder decides.
        if (fragment != null && fragment.isAdded() && fragment instanceof PlayErrorListener) {
            PlayErrorListener listener = (PlayErrorListener) fragment;
            postEvent(TYPE_YOUTUBE_PLAY_ERROR_SWITCH);

            handled = listener.onPlayError(bufferedPercent);
            // When the holder takes over, this player is torn down at once.
            if (handled)
                releasePlayer2();
        } else
            handled = super.onPlayError(bufferedPercent);

        return handled;
    }

    @Override
    public boolean onFullScreenChanged(boolean fullScreen) {
        // Recorded before delegating so a fullscreen entry is counted even if the base handling
        // fails.
        handleEvent(TYPE_YOUTUBE_FULLSCREEN_CHANGED, fullScreen);
        return super.onFullScreenChanged(fullScreen);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        // The position is read before pausing and saved for the exit report, which later takes the
        // larger value.
        lastPosition = getCurrentPosition();
        onPlayerPaused();
        reportPlayDuration(lastPosition);
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroying the activity closes the player with USER_EXIT, which logs the exit and
        // releases the fragment.
        close(CloseReason.USER_EXIT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void postEvent(int eventType) {
        // Passes a bare Object, so branches that read args[0] fall back to their defaults for
        // posted events.
        handleEvent(eventType, new Object());
    }

    private void handleEvent(int eventType, Object... args) {
        // The whole switch sits in a try, so a reporting failure never reaches the player
        // callbacks that called it.
        try {
            switch (eventType) {
                case TYPE_YOUTUBE_PLAYER_INIT_SUCCESS:
                    // Example: loadStartTime 1000 and a current time of 1800 give initDuration
                    // 800.
                    initDuration = System.currentTimeMillis() - loadStartTime;
                    break;
                case TYPE_YOUTUBE_PLAYER_PREPARED:
                    loadDuration = System.currentTimeMillis() - loadStartTime;
                    break;
                case TYPE_YOUTUBE_PLAYER_START:
                    try {
                        if (!startReported) {
                            if (video != null && video.resource != null) {
                                // Measured once per load thanks to startReported; with no video or
                                // resource, only a play start with the Null_Video marker is logged
                                // and the guard stays unset.
                                startPlayDuration = System.currentTimeMillis() - loadStartTime;
                                LogUtils.logInfo(LOG_TAG, "mStartPlayTime="+startPlayDuration);

                                Statistics.trackVideoEvent("video",
                                        "play_start", video, "play");
                                DailyCastAPI.logPlayStart((Object) "operation", video.id);
                                long playBufferTime = System.currentTimeMillis() - loadStartTime;
                                // The buffer time is sent to both statistics events and the API
                                // only when it is positive.
                                if (playBufferTime > 0) {
                                    Statistics.trackTimedVideoEvent("video",
                                            "player_buffer_duration",
                                            video.resource.name, playBufferTime, video, "play");

                                    Statistics.trackTimedVideoEvent("video",
                                            "player_buffer_duration_youtube_api",
                                            video.resource.name, playBufferTime, video, "play");
                                    DailyCastAPI.logLoadTime("operation", playBufferTime, PlayInfo.PlayType.YOUTUBE);
                                }
                                startReported = true;
                            } else {
                                DailyCastAPI.logPlayStart((Object) "operation", "Null_Video");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TYPE_PLAYER_STATE_CHANGED:
                    if (args != null && args.length > 0) {
                        try {
                            ((Integer) args[0]).intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TYPE_YOUTUBE_PLAYER_SEEK_END:
                    Statistics.trackVideoEvent("video", "play_end",
                            resourceType, video);
                    break;
                case TYPE_PLAYER_EXIT:
                    LogUtils.logInfo(LOG_TAG, "handleEvent TYPE_PLAYER_EXIT");

                    CloseReason closeReason = null;
                    try {
                        closeReason = (CloseReason)args[0];
                        LogUtils.logInfo(LOG_TAG, "exit reason=" + closeReason.name());
                    } catch (Exception e) {e.printStackTrace();}
                    // Keeps the larger position; for example 40000 saved at pause and 0 after the
                    // player falls back gives 40000.
                    int tempPosition = lastPosition;
                    lastPosition = getCurrentPosition();
                    if (tempPosition > lastPosition) {
                        lastPosition = tempPosition;
                    }

                    // Stop and duration events are sent only for a positive position with a video
                    // set; the play sequence and close reason below are always logged.
                    if (lastPosition > 0 && video != null) {
                        Statistics.trackVideoEvent("video",
                                "play_stop", resourceType, video, "play");

                        Statistics.trackTimedVideoEvent("video", "play_duration", resourceType,
                                lastPosition, video, "play");

                        reportPlayDuration(lastPosition);
                    }
                    DailyCastAPI.logPlaySequence("operation", operationId, createReportMsg(false, closeReason));
                    DailyCastAPI.logCloseReason("operation",
                            video != null ? video.id:"Null_Video",
                            closeReason != null ? closeReason.name():"Null Reason"
                            );
                    break;
                case TYPE_YOUTUBE_FULLSCREEN_CHANGED:
                    boolean fullscreen = false;
                    try {
                        fullscreen = (boolean) args[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (fullscreen) {
                        Statistics.trackVideoEvent("video", "fullscreen",
                                "youtube_player", video);
                    }
                    break;
                case TYPE_PLAY_ERROR:
                    // Stays the default when the argument is neither an ErrorReason nor a String,
                    // as with posted events.
                    String errorString = "DEFAULT_PLAY_FAIL";
                    try {
                        Object arg;
                        if (args != null && args.length > 0) {
                            arg = args[0];
                            if (arg instanceof YouTubePlayer.ErrorReason) {
                                errorString = ((YouTubePlayer.ErrorReason) arg).name();
                            } else if (arg instanceof String) {
                                errorString = (String) arg;
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }

                    if (video != null && video.resource != null) {
                        // Appends the resource name in upper case; for example the reason
                        // NOT_PLAYABLE with name clip becomes NOT_PLAYABLE_CLIP.
                        errorString += "_"+video.resource.name.toUpperCase();
                        ErrorMessage msg = new ErrorMessage();
                        msg.message = errorString;
                        msg.type = PlayInfo.PlayType.YOUTUBE.name();
                        msg.platform = Resource.ResourceType.YOUTUBE.name();
                        DailyCastAPI.reportError(this, DailyCastAPI.ErrorType.VIDEO, video.id, msg);
                    }

                    if (video != null) {
                        Statistics.trackVideoEvent("play_error",
                                "youtube_player", errorString, video);
                    }
                    break;
                case TYPE_YOUTUBE_PLAY_ERROR_SWITCH:
                    DailyCastAPI.logPlaySequence("operation", operationId,
                            createReportMsg(true, CloseReason.PLAY_ERROR_SWITCH));
                    break;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Nothing is sent for zero or negative positions; isFeedPlay is set only when a holder
     * fragment exists and is true only for ExploreFeedFragment.
     */
    protected void reportPlayDuration(long curPosition) {
        if (curPosition > 0) {
            OperationData operationData = new OperationData();
            operationData.bucket = video.bucket;
            Fragment fragment = getHolderFragment();
            if (fragment != null) {
                operationData.isFeedPlay = fragment instanceof ExploreFeedFragment;
            }

            DailyCastAPI.logVideoPlayback("operation", video.id, curPosition,
                    video.duration, operationData);
        }
    }

    /**
     * Builds semicolon-terminated fields, e.g.
     * resource:YOUTUBE;playerType:YOUTUBE;init:800;load:1500;startPlay:2100;isSwitch=false;waitTime=5000;closeReason:USER_EXIT;
     * with an empty closeReason value when none is given.
     */
    private String createReportMsg(boolean isSwitch, CloseReason closeReason) {
        String resourceInfo = "resource:"+ Resource.ResourceType.YOUTUBE.name();
        String playerTypeInfo = "playerType:"+ PlayInfo.PlayType.YOUTUBE.name();

        String initInfo = "init:" + initDuration;
        String loadInfo = "load:" + loadDuration;
        String startPlayInfo = "startPlay:" + startPlayDuration;

        String switchInfo = "isSwitch=" + isSwitch;
        String waitTimeInfo = "waitTime="+(System.currentTimeMillis() - loadStartTime);
        String closeReasonInfo = "closeReason:" + (closeReason == null ? "" : closeReason.name());

        StringBuilder sb = new StringBuilder(resourceInfo);
        sb.append(";");
        sb.append(playerTypeInfo);
        sb.append(";");
        sb.append(initInfo);
        sb.append(";");
        sb.append(loadInfo);
        sb.append(";");
        sb.append(startPlayInfo);
        sb.append(";");
        sb.append(switchInfo);
        sb.append(";");
        sb.append(waitTimeInfo);
        sb.append(";");
        sb.append(closeReasonInfo);
        sb.append(";");
        LogUtils.logInfo(LOG_TAG,
                "createReportMsg="+sb.toString());
        return sb.toString();
    }
}
