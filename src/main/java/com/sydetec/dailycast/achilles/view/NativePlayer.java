/*
 * Plays a video through the platform VideoView, with a VideoControllerView laid over it for the
 * controls, and reports the playback lifecycle to statistics and to the server. When the player
 * view is attached, onVideoChanged picks the source URL in this order: the video's own videoUrl,
 * then a Facebook video lookup, then a download-link request by video id. The response callbacks
 * set the URI and start the controller. Controller, activity and close callbacks go through
 * dispatchEvent and handleEvent, which switch on numeric event types to record timings and send
 * reports. The loaded, requesting and detached flags stop duplicate loads and stop callbacks from
 * acting after the view has left its window.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.ExploreFeedFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.DownloadLink;
import com.sydetec.dailycast.achilles.http.model.ErrorMessage;
import com.sydetec.dailycast.achilles.http.model.OperationData;
import com.sydetec.dailycast.achilles.http.model.PlayInfo;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.http.model.facebook.FacebookVideoResult;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback.PlayErrorListener;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.achilles.view.v3.VideoControllerView;
import com.sydetec.dailycast.statistics.Statistics;

/**
 * <pre>
 *     desc   : Android系统内置{@link VideoView} 实现的播放器
 * </pre>
 */
public class NativePlayer extends PlayerClient {

    /**
     * Created in createPlayerView and driven both directly and through controllerView.
     */
    private VideoView videoView;
    private String url;
    protected VideoControllerView controllerView;
    /**
     * Playback position in milliseconds, saved on pause so onActivityStart can resume there and
     * the exit report can use it. resetState sets it back to 0.
     */
    private int lastPosition = 0;
    private String resourceType;
    /**
     * Makes handleEvent send the play-start statistics once per video. resetState clears it.
     */
    private boolean playStarted = false;
    /**
     * Set when onVideoChanged starts a load. Every timing field and the waitTime in
     * createReportMessage is measured from it.
     */
    private long loadStartTime = 0;

    // 打点记录时间
    private long downloadLinkTime;
    /**
     * facebookResponseTime and downloadLinkTime are set by the matching response callbacks.
     * prepareTime and startPlayTime are set in handleEvent. Each one stays 0 if its step never
     * ran, and createReportMessage sends all four as they are.
     */
    private long facebookResponseTime;
    private long prepareTime;
    private long startPlayTime;

    /**
     * Set by the window attach and detach callbacks. The network callbacks check it and do nothing
     * once the view has left the window.
     */
    private boolean detached = false;
    /**
     * True while a Facebook or download-link request is in flight, so a second onVideoChanged call
     * does not start another request.
     */
    private boolean requesting = false;

    /**
     * Kept so that showErrorDialog can tell whether a dialog is already showing and avoid stacking
     * a second one.
     */
    private DailyCastDialog errorDialog;

    public NativePlayer(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected View createPlayerView() {
        videoView = new VideoView(getContext());
        return videoView;
    }

    public VideoView getNativeVideoView() {
        return videoView;
    }

    /**
     * Delegates to onPlayerResumed, which seeks to startPosition when it is positive and otherwise
     * just plays.
     */
    public void play() {
        onPlayerResumed();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Does nothing before the controller is created or after releasePlayer3 has set it to null.
     */
    public void setFullScreenMode(boolean fullscreen) {
        if (controllerView != null) {
            controllerView.setFullScreenMode(fullscreen);
        }
    }

    @Override
    protected void onPlayerViewAttached(PlayerClient client) {
        // The controller must exist before onVideoChanged runs, because the URL paths call
        // controllerView.play() without a null check.
        controllerView = VideoControllerView.newInstance(this);
        // The controller drives this VideoView itself: play, pause and seek calls below go through
        // the controller, not the view.
        controllerView.setVideoView(videoView);
        addView(controllerView, getDefaultLayoutParams());

        // Registers this player as the controller's playback, error and fullscreen listener, so
        // the controller reports back through this class's overrides.
        bindControllerListeners();
        // A video may have been set before the view was attached. Its load starts here, once the
        // controller exists.
        if (video != null) {
            onVideoChanged();
        }
        videoView.requestFocus();
    }

    private void bindControllerListeners() {
        if (controllerView != null) {
            controllerView.setPlaybackListener(this);
            controllerView.setPlayErrorListener(this);
            controllerView.setOnFullScreenListener(this);
        }
    }

    @Override
    public void setPlayerVisibility(int visibility) {
        // Any other value is ignored, and so is a call made before the VideoView exists.
        if (visibility == VISIBLE || visibility == INVISIBLE || visibility == GONE) {
            if (videoView != null) {
                videoView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        playStarted = false;
        lastPosition = 0;
        loadStartTime = 0;
        url = null;
    }

    /**
     * Does nothing while the video is already loaded or a request is pending, so repeated calls
     * cannot start parallel loads. Each successful path ends with setLoaded(true).
     */
    @Override
    protected void onVideoChanged() {
        if (!loaded && !requesting) {
            // Timing baseline for this load.
            loadStartTime = System.currentTimeMillis();
            if (video != null) {
                if (controllerView != null) {
                    controllerView.setData(video);
                    controllerView.reset();
                }
                // If the video has no videoUrl of its own, a URL set earlier through setUrl is
                // still used below.
                if (!TextUtils.isEmpty(video.videoUrl)) {
                    setUrl(video.videoUrl);
                }
                if (!TextUtils.isEmpty(url)) {
                    // Plays first and then seeks. A positive startPosition, for example 15000,
                    // resumes 15 s in instead of at the start.
                    videoView.setVideoURI(Uri.parse(url));
                    controllerView.play();
                    if (startPosition > 0) {
                        controllerView.playFrom(startPosition);
                    }
                    setPlayerVisibility(VISIBLE);
                    setLoaded(true);
                    return;
                }

                // The Facebook lookup needs both a resource id and a token. A FACEBOOK resource
                // that lacks either one falls through to the download-link request.
                boolean isFacebook = false;
                String resourceId = null;
                String token = null;
                if (video != null && video.resource != null && video.resource.type != null) {
                    // Stored for the play_end, play_stop and play_duration statistics in
                    // handleEvent.
                    this.resourceType = video.resource.type.name();
                    if (video.resource.type == Resource.ResourceType.FACEBOOK) {
                        isFacebook = true;
                        resourceId = video.resource.id;
                        token = video.resource.token;

                        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(token)) {
                            isFacebook = false;
                        }
                    }
                }
                if (isFacebook) {
                    // Each callback below sets requesting back to false first, so a later
                    // onVideoChanged call can try again even when the response is thrown away.
                    requesting = true;
                    DailyCastAPI.loadFacebookVideo(this, true, resourceId, token, new Response.Listener<FacebookVideoResult>() {
                        @Override
                        public void onResponse(FacebookVideoResult response) {
                            requesting = false;
                            // Measured before the detached check, so a response that arrives after
                            // detach is still timed.
                            NativePlayer.this.facebookResponseTime = System.currentTimeMillis() - loadStartTime;
                            if (NativePlayer.this.detached) {
                                return;
                            }
                            // A response is also thrown away when the holder fragment is no longer
                            // added to its activity.
                            Fragment fragment = getHolderFragment();
                            if (fragment != null && !fragment.isAdded()) {
                                return;
                            }
                            // A null response and a missing source are both reported through
                            // handleEvent as errors. The holder fragment then gets the chance to
                            // handle the failure.
                            if (response == null) {
                                handleEvent(65548, "parse Facebook response null");
                                // -1 means there is no media error code, so onPlayError
                                // reports nothing more. The dialog shows only when the holder
                                // fragment did not take over.
                                if (!onPlayError(-1)) {
                                    showErrorDialog();
                                }
                                return;
                            }
                            if (TextUtils.isEmpty(response.source)) {
                                handleEvent(65548, "EMPTY_URL");
                                if (!onPlayError(-1)) {
                                    showErrorDialog();
                                }
                                return;
                            }
                            // Skipped if the player was marked loaded while the request was
                            // pending.
                            if (!loaded) {
                                url = response.source;
                                videoView.setVideoURI(Uri.parse(url));
                                controllerView.play();
                                if (startPosition > 0) {
                                    controllerView.playFrom(startPosition);
                                }
                                setPlayerVisibility(VISIBLE);
                                setLoaded(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            requesting = false;
                            Fragment fragment = getHolderFragment();
                            // Acts only when there is no holder fragment or it is still added, and
                            // the view is still attached.
                            if (fragment == null || fragment.isAdded()) {
                                if (!NativePlayer.this.detached) {
                                    // With url cleared, the next onVideoChanged call requests the
                                    // source again instead of reusing a stale one.
                                    url = null;
                                    try {
                                        String errorMsg = "";
                                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                                            // The response body is decoded with the platform
                                            // default charset and the HTTP status is appended, so
                                            // a body "not found" with status 404 gives "not
                                            // found_404". With no network response the message
                                            // stays the empty string.
                                            errorMsg = new String(error.networkResponse.data);
                                            errorMsg += ("_" + (error.networkResponse.statusCode));
                                        }
                                        handleEvent(65548, errorMsg);
                                        if (!onPlayError(-1)) {
                                            showErrorDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    requesting = true;
                    DailyCastAPI.loadVideoDownloadLink(this, true, video.id, new Response.Listener<DownloadLink>() {
                        @Override
                        public void onResponse(DownloadLink response) {
                            requesting = false;
                            // Measured before any check, so it is recorded even when the response
                            // is thrown away.
                            downloadLinkTime = System.currentTimeMillis() - loadStartTime;
                            Fragment fragment = getHolderFragment();
                            if (fragment == null || fragment.isAdded()) {
                                if (!NativePlayer.this.detached) {
                                    if (response == null) {
                                        handleEvent(65548, "DOWNLOAD_LINK RESPONSE NULL");
                                        if (!onPlayError(-1)) {
                                            showErrorDialog();
                                        }
                                        return;
                                    }
                                    if (response.file == null) {
                                        handleEvent(65548, "EMPTY_URL");
                                        if (!onPlayError(-1)) {
                                            showErrorDialog();
                                        }
                                        return;
                                    }
                                    if (!loaded) {
                                        // An empty standard link gets the same error handling as a
                                        // missing file.
                                        if (TextUtils.isEmpty(response.file.getStandard())) {
                                            handleEvent(65548, "EMPTY_URL");
                                            if (!onPlayError(-1)) {
                                                showErrorDialog();
                                            }
                                            return;
                                        }
                                        // This local variable shadows the field, so the field is
                                        // assigned explicitly on the next line.
                                        String url = response.file.getStandard();
                                        NativePlayer.this.url = url;
                                        videoView.setVideoURI(Uri.parse(url));
                                        controllerView.play();
                                        if (startPosition > 0) {
                                            controllerView.playFrom(startPosition);
                                        }
                                        setPlayerVisibility(VISIBLE);
                                        setLoaded(true);
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            requesting = false;
                            error.printStackTrace();
                            Fragment fragment = getHolderFragment();
                            if (fragment == null || fragment.isAdded()) {
                                if (!NativePlayer.this.detached) {
                                    // Cleared for the same reason as in the Facebook error
                                    // callback: the next load must request a fresh link.
                                    url = null;
                                    try {
                                        String errorMsg = "";
                                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                                            errorMsg = new String(error.networkResponse.data);
                                            errorMsg += ("_" + (error.networkResponse.statusCode));
                                        }
                                        handleEvent(65548, errorMsg);
                                        if (!onPlayError(-1)) {
                                            showErrorDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void releasePlayer() {
        // Releases the controller but keeps the reference and leaves the VideoView alone, unlike
        // releasePlayer3, which stops playback and sets the controller to null.
        if (controllerView != null) {
            controllerView.release();
        }
    }

    @Override
    public void onPlayerResumed() {
        // Resumes at startPosition when it is positive, otherwise plays from wherever the
        // controller is.
        super.onPlayerResumed();
        if (startPosition > 0) {
            controllerView.playFrom(startPosition);
        } else {
            controllerView.play();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before the VideoView exists.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public void onPlayerPaused() {
        super.onPlayerPaused();
        // Saved so that onActivityStart can seek back to this position.
        lastPosition = videoView.getCurrentPosition();
        controllerView.pause();
    }

    @Override
    public boolean close(CloseReason reason) {
        // The exit event is handled before releasing because its branch in handleEvent reads the
        // position from the still-live VideoView. Returns true for every reason.
        handleEvent(65551, reason);

        releasePlayer3();
        return true;
    }

    /**
     * Pauses before stopPlayback if playing. The controller is released and set to null, so later
     * null-checked controller calls do nothing.
     */
    private void releasePlayer3() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.stopPlayback();
        }
        if (controllerView != null) {
            controllerView.release();
            controllerView = null;
        }
    }

    /**
     * The controller callbacks below first run the superclass version, then pass a numeric event
     * type to handleEvent. That switch decides whether anything is recorded.
     */
    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        dispatchEvent(65542);
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        super.onBufferingChanged(buffering);
        dispatchEvent(buffering ? 65540 : 65541);
    }


    @Override
    public void onPlayerProgress(int currentPosition) {
        super.onPlayerProgress(currentPosition);
    }

    @Override
    public void onSeek(int state) {
        super.onSeek(state);
        // The seek state goes along as the event argument.
        handleEvent(65546, state);
    }

    @Override
    public void onPlayPaused() {
        super.onPlayPaused();
        dispatchEvent(65544);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        dispatchEvent(65547);
    }

    @Override
    public void onPlayerDestroyed() {
    }

    @Override
    public boolean onFullScreenChanged(boolean fullscreen) {
        boolean result = super.onFullScreenChanged(fullscreen);
        // handleEvent only tracks the switch into fullscreen, not the switch out of it.
        handleEvent(65550, fullscreen);
        return result;
    }

    /**
     * Codes other than -1 are first reported by name through reportErrorCode. If the holder
     * fragment implements PlayErrorListener it decides the outcome, and when it handles the error
     * the player is torn down. A false result lets callers fall back to showErrorDialog.
     */
    @Override
    public boolean onPlayError(int error) {
        if (error != -1) {
            reportErrorCode(error);
        }
        boolean handled = false;
        Fragment fragment = getHolderFragment();
        if (fragment != null) {
            if (fragment instanceof PlayErrorListener) {
                PlayErrorListener errorHandler = ((PlayErrorListener) fragment);
                dispatchEvent(65549);
                handled = errorHandler.onPlayError(error);
                if (handled) {
                    releasePlayer3();
                }
            }
        }
        return handled;
    }

    /**
     * Turns the four known media error codes into the names shown. Any other code becomes its
     * decimal text, so -38 is reported as "-38".
     */
    private void reportErrorCode(int error) {
        String code;
        switch (error) {
            case -1007:
                code = "MALFORMED";
                break;
            case -1010:
                code = "UNSUPPORTED";
                break;
            case -110:
                code = "TIMED_OUT";
                break;
            case -1004:
                code = "IO";
                break;
            default:
                code = String.valueOf(error);
        }
        handleEvent(65548, code);
    }

    @Override
    public void onPlayerPrepared() {
        super.onPlayerPrepared();
        // The handleEvent branch for this type records prepareTime relative to loadStartTime.
        dispatchEvent(65539);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

        // Resumes only from a positive saved position, and only while the controller still exists;
        // after close it is null.
        if (lastPosition > 0 && controllerView != null) {
            controllerView.playFrom(lastPosition);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Saves the position for resuming, pauses, and reports how far playback got.
        lastPosition = videoView.getCurrentPosition();
        if (controllerView != null) {
            controllerView.pause();
        }
        reportPlayDuration(lastPosition);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroying the activity closes the player with USER_EXIT, which also sends the exit
        // statistics.
        close(PlayerClient.CloseReason.USER_EXIT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    private void showErrorDialog() {
        // A new dialog is built only when none is showing. Its single confirm button just
        // dismisses it.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new DailyCastDialog(getHolderActivity());
            errorDialog.setMessageRes(R.string.dialog_message_play_error)
                    .setPositiveRes(R.string.dialog_button_confirm)
                    .setPositiveListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    })
                    .hideNegativeButton();
            errorDialog.show();
        }
    }

    /**
     * For events that carry no payload, a placeholder object is passed as the argument.
     */
    private void dispatchEvent(int type) {
        handleEvent(type, new Object());
    }

    /**
     * Reports a player event identified by its numeric type to statistics and the server.
     */
    private void handleEvent(int type, Object... args) {
        boolean isFullScreen;
        PlayerClient.CloseReason reason;
        String errorMsg = null;
        switch (type) {
            // Play start is reported once: playStarted blocks repeats. With a null video or
            // resource, only a "Null_Video" play start is logged and playStarted stays false, so
            // that log repeats on each start. The buffer duration is sent only when it is
            // positive.
            case 65542:
                try {
                    if (!playStarted) {
                        if (video != null && video.resource != null) {
                            startPlayTime = System.currentTimeMillis() - loadStartTime;
                            Statistics.trackVideoEvent("video", "play_start", video, "play");
                            LogUtils.logInfo("NativePlayer", "mStartPlayTime=" + startPlayTime);
                            DailyCastAPI.logPlayStart("operation", video.id);
                            long duration = System.currentTimeMillis() - loadStartTime;
                            if (duration > 0) {
                                Statistics.trackTimedVideoEvent("video", "player_buffer_duration", video.resource.name, duration, video, "play");
                                Statistics.trackTimedVideoEvent("video", "player_buffer_duration_native", video.resource.name, duration, video, "play");
                                DailyCastAPI.logLoadTime("operation", duration, PlayInfo.PlayType.NATIVE);
                            }
                            playStarted = true;
                        } else {
                            DailyCastAPI.logPlayStart("operation", "Null_Video");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65539:
                try {
                    // Time from the start of loading to the prepared event.
                    prepareTime = System.currentTimeMillis() - loadStartTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65546:
                try {
                    if (args != null && args.length > 0) {
                        try {
                            int error = (int) args[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65547:
                try {
                    // Uses the resource type saved in onVideoChanged; it is null when the video
                    // had none.
                    Statistics.trackVideoEvent("video", "play_end", resourceType, video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65550:
                try {
                    // The argument is expected to be a Boolean. A failed cast counts as not
                    // fullscreen.
                    isFullScreen = (boolean) args[0];
                } catch (Exception e) {
                    isFullScreen = false;
                    e.printStackTrace();
                }
                if (isFullScreen) {
                    try {
                        Statistics.trackVideoEvent("video", "fullscreen", "native_player", video);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 65551:
                try {
                    // A failed cast leaves reason null, which is then logged as "Null Reason".
                    reason = (CloseReason) args[0];
                    LogUtils.logInfo("NativePlayer", "exit reason=" + reason.name());
                } catch (Exception e) {
                    reason = null;
                    e.printStackTrace();
                }
                try {
                    // Keeps the larger of the saved position and the live one. For example, saved
                    // 30000 and current 12000 reports 30000.
                    int jumpPosition = lastPosition;
                    lastPosition = getCurrentPosition();
                    if (jumpPosition > lastPosition) {
                        lastPosition = jumpPosition;
                    }
                    // Stop statistics and play duration are sent only for a positive position. The
                    // sequence and close-reason logs are sent regardless of position.
                    if (lastPosition > 0 && video != null) {
                        LogUtils.logInfo("NativePlayer", "TYPE_PLAYER_EXIT currentPosition=" + lastPosition);
                        Statistics.trackVideoEvent("video", "play_stop", resourceType, video, "play");
                        Statistics.trackTimedVideoEvent("video", "play_duration", resourceType, lastPosition, video, "play");
                        reportPlayDuration(lastPosition);
                    }
                    if (video != null) {
                        DailyCastAPI.logPlaySequence("operation", video.id, createReportMessage(false, reason));
                    }
                    DailyCastAPI.logCloseReason("operation", video != null ? video.id : "Null_Video", reason != null ? reason.name() : "Null Reason");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65548:
                try {
                    if (args != null && args.length > 0) {
                        try {
                            // Any non-String argument, or a missing one, is reported as
                            // "DEFAULT_PLAY_FAIL".
                            errorMsg = args[0] instanceof String ? (String) args[0] : "DEFAULT_PLAY_FAIL";
                        } catch (Exception e) {
                            errorMsg = "DEFAULT_PLAY_FAIL";
                            e.printStackTrace();
                        }
                    } else {
                        errorMsg = "DEFAULT_PLAY_FAIL";
                    }
                    ErrorMessage errorMessage = new ErrorMessage();
                    errorMessage.message = errorMsg;
                    errorMessage.type = PlayInfo.PlayType.NATIVE.name();
                    if (video != null && video.resource != null) {
                        // The platform is the resource name in upper case.
                        errorMessage.platform = video.resource.name.toUpperCase();
                    }
                    if (video != null) {
                        DailyCastAPI.reportError(this, DailyCastAPI.ErrorType.VIDEO, video.id, errorMessage);
                    }
                    if (video != null) {
                        Statistics.trackVideoEvent("play_error", "native_player", errorMsg, video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65549:
                try {
                    if (video != null) {
                        // Marks the sequence log as a switch, with reason PLAY_ERROR_SWITCH,
                        // because the holder fragment is about to handle the error.
                        DailyCastAPI.logPlaySequence("operation", video.id, createReportMessage(true, CloseReason.PLAY_ERROR_SWITCH));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends nothing for a zero or negative position or a missing video. isFeedPlay is true only
     * when the holder fragment is an ExploreFeedFragment.
     */
    private void reportPlayDuration(long currentPosition) {
        if (currentPosition > 0 && video != null) {
            OperationData operationData = new OperationData();
            operationData.bucket = video.bucket;
            if (getHolderFragment() != null) {
                operationData.isFeedPlay = getHolderFragment() instanceof ExploreFeedFragment;
            }
            DailyCastAPI.logVideoPlayback("operation", video.id, currentPosition, video.duration, operationData);
        }
    }

    /**
     * Builds a semicolon-terminated list of key-value parts, for example
     * "resource:FACEBOOK;playerType:NATIVE;facebookResponse:850;downloadLink:0;prepare:1200;startPlay:1500;isSwitch=false;waitTime=9000;closeReason:USER_EXIT;".
     * waitTime is measured at the time of the call.
     */
    private String createReportMessage(boolean isPlaySwitch, CloseReason reason) {
        String sResource = video != null && video.resource != null && video.resource.type != null ? "resource:" + video.resource.type.name() : "resource:";
        String sPlayerType = "playerType:" + PlayInfo.PlayType.NATIVE.name();
        String sFacebookResponse = "facebookResponse:" + facebookResponseTime;
        String sDownloadLinkResponse = "downloadLink:" + downloadLinkTime;
        String sPrepareTime = "prepare:" + prepareTime;
        String sStartTime = "startPlay:" + startPlayTime;
        String sIsSwitch = "isSwitch=" + isPlaySwitch;
        String sWaitTime = "waitTime=" + (System.currentTimeMillis() - loadStartTime);
        String sCloseReason = "closeReason:" + (reason == null ? "" : reason.name());
        StringBuilder sb = new StringBuilder(sResource);
        sb.append(";");
        sb.append(sPlayerType);
        sb.append(";");
        sb.append(sFacebookResponse);
        sb.append(";");
        sb.append(sDownloadLinkResponse);
        sb.append(";");
        sb.append(sPrepareTime);
        sb.append(";");
        sb.append(sStartTime);
        sb.append(";");
        sb.append(sIsSwitch);
        sb.append(";");
        sb.append(sWaitTime);
        sb.append(";");
        sb.append(sCloseReason);
        sb.append(";");

        LogUtils.logInfo("NativePlayer", "createReportMsg=" + sb.toString());
        return sb.toString();
    }

}
