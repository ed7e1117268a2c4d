/*
 * Shows one video's player and the detail list under it: the video itself, related videos, an
 * optional ad slot and the first comments. The entry animation, or the shared-element transition,
 * ends in revealPlayer, which fades out the cover image and then creates the player client through
 * setupPlayer. onLoadData sends three independent requests: video, related videos and comments.
 * Each response bumps requestCount and sets its slot in loadedFlags, then calls renderIfReady.
 * That method builds the list only after all three have answered. The lifecycle callbacks forward
 * to playerClient whenever one exists, and back presses go to playerLayout while the fragment is
 * resumed.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.listener.AnimationListenerAdapter;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.manager.CallbackHub;
import com.sydetec.dailycast.achilles.manager.PendingCommentManager;
import com.sydetec.dailycast.achilles.mapper.CommentMapper;
import com.sydetec.dailycast.achilles.mapper.VideoMapper;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.StatusBarUtils;
import com.sydetec.dailycast.achilles.view.DailyCastYouTubePlayer;
import com.sydetec.dailycast.achilles.view.NativePlayer;
import com.sydetec.dailycast.achilles.view.PlayerClient;
import com.sydetec.dailycast.achilles.view.PlayerFactory;
import com.sydetec.dailycast.achilles.view.WebPlayer;
import com.sydetec.dailycast.achilles.view.v3.PlayerDetailLayout;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends BaseTrackedFragment implements CommentActionCallback,
        CommentActionCallback.PlayErrorListener {
    //////////////////////////////////////////
    //    初始化
    //////////////////////////////////////////
    public static PlayerFragment newInstance(Bundle bundle) {
        // Arguments are attached only when a bundle is given; without one, onCreate skips parsing
        // and videoId and video stay null.
        PlayerFragment playerFragment = new PlayerFragment();
        if (bundle != null) {
            playerFragment.setArguments(bundle);
        }
        return playerFragment;
    }

    /**
     * Sent with the video request and copied into the returned video when that video has no bucket
     * of its own.
     */
    private String bucket;
    private String videoId;
    /**
     * When the arguments already hold a video with playInfo.type set, setupPlayer can build the
     * player without waiting for the network.
     */
    private Video video;

    /**
     * Applied to the shared-element image in initView, so it has to be set before the view is
     * created.
     */
    private Drawable coverDrawable;

    PlayerDetailLayout playerLayout;
    private PlayerClient playerClient;
    /**
     * Clamped to 0..3 in onCreate. Types 0 and 3 auto-start playback, and type 1 is passed to the
     * factory as isLastPlaying.
     */
    private int playerType = 0;
    /**
     * Start offset handed to a newly created client, but only when it is greater than zero.
     */
    private int playPosition = 0;
    /**
     * Static, so every instance shares it. onPlayError rebuilds the player only while it is true.
     */
    private static boolean autoPlay = true;
    /**
     * Registered in onResume and removed in onPause. It returns false when no layout exists, so
     * the activity then handles the back press itself.
     */
    private BaseActivity.BackPressInterceptor backKeyHandler = new BaseActivity.BackPressInterceptor() {
        @Override
        public boolean intercept() {
            return playerLayout != null ? playerLayout.onBackPressed() : false;
        }
    };

    /**
     * Slot 0 is the video, 1 the related list and 2 the comments. A slot is true only when its
     * request succeeded, and renderIfReady resets all three after each complete round.
     */
    private boolean[] loadedFlags = new boolean[3];
    /**
     * Counts responses of either outcome in the current round. renderIfReady acts when it reaches
     * exactly 3.
     */
    private int requestCount;
    /**
     * Keeps a second loadVideo call, from setupPlayer or from onLoadData, from starting while one
     * is in flight.
     */
    private boolean videoRequestPending;

    /**
     * Refilled by the related-videos request and inserted into the list between the spacer and the
     * comment header.
     */
    private List<BaseModel> relatedModels = new ArrayList<>();
    private List<BaseModel> commentModels = new ArrayList<>();
    /**
     * Paging token from the comments response, passed with the list so the layout can ask for more
     * comments.
     */
    private String nextPageToken;

    //全屏播放层
    ViewGroup fullscreenContainer;

    /**
     * When false, onCreateAnimation falls back to the default, and revealPlayer must then come
     * from the shared-element callback.
     */
    private boolean shouldAnimate = true;
    /**
     * Becomes true once the cover fade ends. A video response that arrives earlier only updates
     * the data, and revealPlayer builds the player later.
     */
    private boolean enterAnimationDone = false;

    public PlayerFragment() {
    }

    public void setCoverDrawable(Drawable drawable) {
        coverDrawable = drawable;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    //////////////////////////////////////////
    //   动画
    //////////////////////////////////////////
    private Point startPoint;

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Runs only for an enter transition while animation is enabled. Exits always use the
        // default animation.
        if (enter && shouldAnimate) {
            AnimationSet animationSet = new AnimationSet(true);

            float screenHeight = SystemUtils.getScreenHeight(getActivity().getWindowManager());
            // Without a start point, the view slides up from the full screen height. With a point
            // at y=600, it slides from 600 to 0 in 200 ms while fading from 0.3 to 1.
            float startY = startPoint != null ? startPoint.y : screenHeight;
            Animation translateAnimation = new TranslateAnimation(0, 0, startY, 0);
            translateAnimation.setDuration(200);
            translateAnimation.setInterpolator(new DecelerateInterpolator());

            Animation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            alphaAnimation.setDuration(200);

            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LogUtils.logInfo("PlayerFragment", "onAnimationStart");
                    enterAnimationDone = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fragment may be detached during the 200 ms animation. Posting to the
                    // view also delays the reveal until after the current frame.
                    if (getContext() != null && isAdded()) {
                        postOnView(new Runnable() {
                            @Override
                            public void run() {
                                revealPlayer();
                            }
                        });
                    }
                }
            });
            return animationSet;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(true, getActivity());

        // Either a full video object or just video_id may be supplied. When video_id is empty, the
        // video's id is used.
        if (getArguments() != null) {
            videoId = getArguments().getString("video_id");

            video = (Video) getArguments().getSerializable("video");
            bucket = getArguments().getString("bucket");

            if (TextUtils.isEmpty(videoId) && video != null) {
                videoId = video.id;
            }
            // A missing key reads as 0. Out-of-range values are clamped: -1 becomes 0 and 5
            // becomes 3.
            int type = getArguments().getInt("player_type");
            if (type < 0) {
                playerType = 0;
            } else if (type > 3) {
                playerType = 3;
            } else {
                playerType = type;
            }

            playPosition = getArguments().getInt("play_position");
        }

        //共享元素动画
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(names, sharedElements, sharedElementSnapshots);
                LogUtils.logInfo("PlayerFragment", "onSharedElementStart");
                enterAnimationDone = false;
            }

            @Override
            public void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
                // The reveal waits 300 ms after the shared element settles before fading out the
                // cover.
                postDelayedOnView(new Runnable() {
                    @Override
                    public void run() {
                        revealPlayer();
                    }
                }, 300);
            }
        });
    }

    /**
     * Every entry path ends here. If the fragment is no longer added, nothing happens and no
     * player is created.
     */
    private void revealPlayer() {
        if (isAdded()) {
            if (playerLayout != null) {
                ImageView sharedElementView = playerLayout.getSharedElementView();
                // The end and cancel handlers do the same work, so the player is still set up when
                // the fade is interrupted.
                ViewCompat.animate(sharedElementView).setDuration(300).alpha(0f).setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        enterAnimationDone = true;
                        playerLayout.removeSharedView();
                        setupPlayer(true, isPlayerTypeOne(), isAutoStartType());
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        enterAnimationDone = true;
                        playerLayout.removeSharedView();
                        setupPlayer(true, isPlayerTypeOne(), isAutoStartType());
                    }
                });
            } else {
                // Without a layout, setupPlayer returns at once because of its own null check.
                setupPlayer(true, isPlayerTypeOne(), isAutoStartType());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //延时到动画结束，播放加载当前video
    }

    /**
     * True only for type 1. This value is what the factory receives as isLastPlaying.
     */
    private boolean isPlayerTypeOne() {
        return playerType != 0 && playerType == 1;
    }

    /**
     * Types 0 and 3 start playing as soon as the client is created.
     */
    private boolean isAutoStartType() {
        return playerType == 0 || playerType == 3;
    }

    private boolean isYouTubePlayer() {
        return playerClient != null && playerClient instanceof DailyCastYouTubePlayer;
    }

    private boolean isNativePlayer() {
        return playerClient != null && playerClient instanceof NativePlayer;
    }

    /**
     * With delay true and no playable video, it falls back to fetching the video. With delay
     * false, as from a response or a reset, it never starts another request.
     */
    private void setupPlayer(boolean delay, boolean isLastPlaying, boolean autoPlay) {
        if (!isAdded() || playerLayout == null) {
            return;
        }
        // A client is built only when the video carries playInfo with a type, which the factory
        // appears to need to pick the player kind.
        if (video != null && video.playInfo != null && video.playInfo.type != null) {
            LogUtils.logError("DailyCastYouTubePlayer", "parseVideo create client");
            // Only one client exists at a time. resetPlayer sets the field to null first so that a
            // new one can be created here.
            if (playerClient == null) {
                playerClient = PlayerFactory.createPlayer(this, video, fullscreenContainer, isLastPlaying, autoPlay);
                if (playPosition > 0) {
                    playerClient.setStartPlayPosition(playPosition);
                }
                if (playerLayout != null) {
                    playerLayout.setVideoView(playerClient.getPlayerView());
                    playerClient.setVideo(video);
                }
            } else {
                LogUtils.logError("DailyCastYouTubePlayer", "has exist player client....");
            }
        } else if (delay) {
            loadVideoData();
        }
    }

    /**
     * An empty id cannot be requested, so the layout shows its loading-error state instead.
     */
    private void loadVideoData() {
        if (TextUtils.isEmpty(videoId)) {
            showEmptyState();
        } else {
            loadVideo(videoId);
        }
    }

    private void loadVideo(String videoId) {
        // The flag is cleared in both the success and the error callbacks, so a failed request
        // still allows a retry.
        if (videoRequestPending) {
            return;
        }
        videoRequestPending = true;
        DailyCastAPI.loadVideo(this, videoId, bucket, new Response.Listener<Video>() {
            @Override
            public void onResponse(Video response) {
                videoRequestPending = false;
                video = response;
                // The returned video inherits the requested bucket when it has none.
                if (video != null && TextUtils.isEmpty(video.bucket)) {
                    video.bucket = bucket;
                }
                if (isAdded()) {
                    // Before the entry animation ends, only an existing client gets the new video.
                    // Otherwise revealPlayer creates the client later from the stored video.
                    if (playerClient == null && enterAnimationDone) {
                        setupPlayer(false, isPlayerTypeOne(), isAutoStartType());
                    } else if (playerClient != null) {
                        playerClient.setVideo(video);
                    }

                    // A success counts toward the round even when the response body is null.
                    requestCount++;
                    loadedFlags[0] = true;

                    playerLayout.setVideo(video);

                    renderIfReady();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                videoRequestPending = false;
                requestCount++;
                // A failure also counts toward the three responses, so the round can complete and
                // show the error state.
                loadedFlags[0] = false;
                renderIfReady();
            }
        }, getArguments());
    }

    private void showEmptyState() {
        if (playerLayout != null) {
            playerLayout.showLoadingError();
        }
    }

    /**
     * Runs before any loading, so playerLayout and fullscreenContainer exist by the time the
     * animation and the requests finish.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        playerLayout = (PlayerDetailLayout) view.findViewById(R.id.player_layout);
        fullscreenContainer = (ViewGroup) view.findViewById(R.id.fullscreen_container);

        playerLayout.setHostFragment(this);
        playerLayout.setOnDismissListener(new PlayerDetailLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                StatusBarUtils.setTranslucentStatus(false, getActivity());
            }

            @Override
            public void onRestore() {
                StatusBarUtils.setTranslucentStatus(true, getActivity());
            }
        });

        // The cover image stands in for the player during the transition.
        ImageView sharedElementView = playerLayout.getSharedElementView();
        if (sharedElementView != null) {
            if (coverDrawable != null) {
                sharedElementView.setImageDrawable(coverDrawable);
            }

            CallbackHub.getInstance().notifyCallbacks();
            ((BaseActivity) getActivity()).attachFragment(this);
        }
    }

    /**
     * Example: the video and related requests succeed and comments fail, so requestCount is 3 with
     * flags true, true, false. The else-if branch then shows the loading error and resets the
     * round.
     */
    private void renderIfReady() {
        if (requestCount == 3 && loadedFlags[0] && loadedFlags[1] && loadedFlags[2]) {
            requestCount = 0;
            loadedFlags[0] = false;
            loadedFlags[1] = false;
            loadedFlags[2] = false;

            // Even when all three succeed, the list is built only if a video exists and at least
            // one related entry was loaded. Otherwise the flags are reset and nothing is shown.
            if (video != null && relatedModels.size() > 0) {
                List<BaseModel> videoModels = new ArrayList<>();
                VideoMapper videoMapper = new VideoMapper();

                //Video info model
                BaseModel videoModel = videoMapper.convert(video);
                // Row types in this list: 0 video info, 5 actions, 6 spacer, 1 related video, 4
                // ad, 2 comment header, 3 comment.
                videoModel.type = 0;
                videoModels.add(videoModel);

                //Video action model
                BaseModel actionModel = videoMapper.convert(video);
                actionModel.type = 5;
                videoModels.add(actionModel);

                BaseModel space = new BaseModel();
                space.type = 6;
                videoModels.add(space);

                //Related videos
                videoModels.addAll(relatedModels);

                //Comment count
                BaseModel commentModel = new BaseModel();
                commentModel.type = 2;
                // The header row carries the comment count and, when someone is logged in, that
                // user's avatar for the input box.
                commentModel.commentCount = video.commentCount;

                User user = AccountManager.getUser();
                if (user != null) {
                    commentModel.authorAvatar = user.avatar;
                    commentModel.user = user;
                }
                videoModels.add(commentModel);

                //Comment models
                for (BaseModel model : commentModels) {
                    model.type = 3;
                }
                //add pending comments to list if exit
                List<BaseModel> pendingModels = PendingCommentManager.getInstance().getPendingComments(videoId);
                // Pending top-level comments go to the head of the list and are marked for upload.
                // Pending replies go to the head of childModels of every comment whose id and
                // indexId both match.
                if (pendingModels != null && pendingModels.size() > 0) {
                    for (BaseModel pendingModel : pendingModels) {
                        if (pendingModel.isOneLevel) {
                            pendingModel.type = 3;
                            pendingModel.needUpload = true;
                            commentModels.add(0, pendingModel);
                        } else {
                            for (BaseModel model : commentModels) {
                                if (model.id.equals(pendingModel.retryParentCommentId)
                                        && model.indexId.equals(pendingModel.retryParentCommentIndexId)) {
                                    List<BaseModel> childModels = model.childModels;
                                    if (childModels == null) {
                                        childModels = new ArrayList<>();
                                        model.childModels = childModels;
                                    }
                                    childModels.add(0, pendingModel);
                                }
                            }
                        }
                    }
                }

                videoModels.addAll(commentModels);
                // An empty comment section still gets its header row, and the layout also shows
                // its empty-comments state.
                if (commentModels.size() == 0) {
                    playerLayout.showEmptyComments();
                }
                playerLayout.addComments(videoModels, nextPageToken);
                playerLayout.showPlayerDetails();
            }
        } else if (requestCount == 3) {
            //All requests returned, at least one failed
            playerLayout.showLoadingError();
            // All three requests answered but at least one failed. Resetting the counters lets the
            // next load start a fresh round.
            requestCount = 0;
            loadedFlags[0] = false;
            loadedFlags[1] = false;
            loadedFlags[2] = false;
        } else {
            // Fewer than three responses so far; the list waits for the remaining ones.
            LogUtils.logError("PlayerFragment", "checkResult wait requestCount=" + requestCount);
        }
    }

    @Override
    public String getPageName() {
        return "play";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {
        LogUtils.logInfo("PlayerFragment", "onStartLoading");

        // With no connection, nothing is requested or counted, so the list stays unrendered until
        // reload.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            //not connected
            return;
        }

        //Load video playing info
        if (!loadedFlags[0]) {
            // Skipped when the video already loaded in a previous round, since setupPlayer may
            // have fetched it during the reveal. The other two requests always run.
            loadVideo(videoId);
        }

        //Load related videos
        DailyCastAPI.loadRelatedVideos(this, videoId, null, 10, new Response.Listener<ListResponse<Video>>() {
            @Override
            public void onResponse(ListResponse<Video> response) {
                // An empty result still counts as a success. The old relatedModels are kept, and
                // renderIfReady then builds the list only if that list is non-empty.
                if (response != null && response.items != null && response.items.size() > 0) {
                    VideoMapper videoMapper = new VideoMapper();
                    List<Video> videos = response.items;
                    relatedModels.clear();
                    for (Video video : videos) {
                        BaseModel videoModel = videoMapper.convert(video);
                        videoModel.type = 1;
                        relatedModels.add(videoModel);
                    }
                    CoverColorUtils.assignBaseModelCoverColors(relatedModels, 0);

                    //Should display ads if needed
                    if (!AppPrefs.hasRemovedAds()) {
                        // The ad row goes at index 1, after the first related video. With 10
                        // related items the list holds 11 rows.
                        BaseModel baseModel = new BaseModel();
                        baseModel.type = 4;
                        baseModel.adPid = "related";
                        baseModel.id = String.valueOf(0);
                        relatedModels.add(1, baseModel);
                    }
                }
                requestCount++;
                loadedFlags[1] = true;
                renderIfReady();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestCount++;
                loadedFlags[1] = false;
                renderIfReady();
            }
        });

        //Load related comments
        DailyCastAPI.loadVideoComments(this, videoId, null, 3,
                new Response.Listener<ListResponse<com.sydetec.dailycast.achilles.http.model.Comment>>() {
                    @Override
                    public void onResponse(ListResponse<com.sydetec.dailycast.achilles.http.model.Comment> response) {
                        // Requests the first 3 comments. An empty response keeps the previous
                        // commentModels and nextPageToken.
                        if (response != null && response.items != null && response.items.size() > 0) {
                            CommentMapper commentMapper = new CommentMapper();
                            List<com.sydetec.dailycast.achilles.http.model.Comment> comments = response.items;
                            commentModels.clear();
                            for (Comment comment : comments) {
                                BaseModel commentModel = commentMapper.convert(comment);
                                commentModels.add(commentModel);
                            }

                            // Stored so the layout can request the next page of comments.
                            nextPageToken = response.nextPageToken;
                        }
                        requestCount++;
                        loadedFlags[2] = true;
                        renderIfReady();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestCount++;
                        loadedFlags[2] = false;
                        renderIfReady();
                    }
                });
    }

    /**
     * Acts only on a WebPlayer, and only by leaving fullscreen.
     */
    public void pauseWebPlayer() {
        if (playerClient != null && playerClient instanceof WebPlayer) {
            WebPlayer webPlayer = (WebPlayer) playerClient;
            webPlayer.exitFullScreen();
        }
    }

    @Override
    public void onPlayerResumed() {
        if (playerClient != null) {
            playerClient.onPlayerResumed();
        }
    }

    @Override
    public void onPlayerPaused() {
        if (playerClient != null) {
            playerClient.onPlayerPaused();
        }
    }

    @Override
    public void reload() {
        // Starts a new lazy load, which calls onLoadData again when the base class allows it.
        lazyLoad();
    }

    /**
     * Returns true when the error was handled by building a new player. A YouTube client always
     * qualifies, and a native client only when the video still has a play URL.
     */
    @Override
    public boolean onPlayError(int keyCode) {
        //Auto play
        if (autoPlay && isAdded() && getContext() != null) {
            if (isYouTubePlayer()) {
                resetPlayer(true);
                return true;
            } else if (isNativePlayer()) {
                if (video != null && video.playInfo != null && !TextUtils.isEmpty(video.playInfo.url)) {
                    resetPlayer(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops the current client so setupPlayer builds a fresh one for the same video. The parameter
     * is passed as isLastPlaying, and auto-start is false.
     */
    private void resetPlayer(boolean isAutoPlay) {
        playerClient = null;
        setupPlayer(false, isAutoPlay, false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Activity Life Cycle
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onStart() {
        super.onStart();
        if (playerClient != null) {
            playerClient.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseActivity) getActivity()).addBackPressInterceptor(backKeyHandler);
        // Each lifecycle step below is forwarded to the client only when one has been created.
        if (playerClient != null) {
            playerClient.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerClient != null) {
            playerClient.onActivityPause();
        }
        ((BaseActivity) getActivity()).removeBackPressInterceptor(backKeyHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerClient != null) {
            playerClient.onActivityStop();
        }
        // Related ad resources are released on every stop, whether or not a player exists.
        AdManager.getInstance().releaseRelatedAds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerClient != null) {
            playerClient.onVideoPrepared();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerClient != null) {
            playerClient.onVideoReleased();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (playerClient != null) {
            playerClient.onActivityDestroy();
        }
        // Clears the tag on the shared pending-comment manager when the fragment detaches.
        PendingCommentManager.getInstance().setTag(null);
    }
}
