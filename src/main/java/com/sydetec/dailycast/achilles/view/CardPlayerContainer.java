/*
 * Hosts one video player view on top of a feed RecyclerView and places it over the tapped card
 * using translationY. attachPlayer creates the player and hooks the scroll listener. playInFeed
 * loads a video and moves the container to the card. The scroll listener then keeps the container
 * aligned with the card, or closes it once the card leaves the visible range. closePlayer tears
 * all of this down. Orientation changes switch between inline sizing by aspect ratio and
 * full-screen landscape, saving and restoring the translation. Touches go to the player and can
 * also be turned into RecyclerView scrolls.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.OperationData;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class CardPlayerContainer extends FrameLayout {
    private static final String LOG_TAG = "CardPlayerContainer";

    private float aspectRatio = 16 / 9f;
    /**
     * Read once at construction and never refreshed. onMeasure uses it for landscape sizing.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The raw screen Y of the last DOWN or MOVE event. It is used to compute per-move scroll
     * deltas.
     */
    private int lastTouchY;
    private PlayerClient player;
    private RecyclerView recyclerView;
    private boolean landscape;

    /**
     * Captured when switching to landscape. It is restored on return to portrait and in
     * reattachPlayer.
     */
    private float savedTranslationY;

    private BaseModel videoData;

    /**
     * The adapter position of the card the player sits over. The scroll listener closes the player
     * when this position is no longer visible.
     */
    private int cardPosition;
    /**
     * Reset by playInFeed. Otherwise it changes only through setWaitingClose.
     */
    private boolean waitingClose = false;

    /**
     * Cleared by attachPlayer and reattachPlayer. It is set only from outside through
     * setAttachFlag.
     */
    private boolean attachFlag;

    public CardPlayerContainer(Context context) {
        super(context);
        initScreenSize(context);
    }

    public CardPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    private void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public PlayerClient attachPlayer(Fragment fragment, int playerMode, RecyclerView recyclerView) {
        // Closes any previous player first, so the container holds at most one player view.
        // closePlayer also clears recyclerView, so the list passed in here is the one stored
        // below.
        closePlayer(PlayerClient.CloseReason.NEW_PLAY);

        final PlayerClient player = PlayerFactory.createPlayerForMode(fragment, playerMode);
        // If the factory gives no player, the container is left closed and hidden.
        if (player == null) return null;
        this.player = player;

        addView(player.getPlayerView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.getPlayerView().bringToFront();
        player.getPlayerView().setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        // Replaces any listener already on the list, so scroll tracking follows this container
        // only.
        this.recyclerView.setOnScrollListener(scrollListener);
        //reset
        setTranslationY(0);
        this.attachFlag = false;

        return this.player;
    }

    public void setAttachFlag(boolean attachFlag) {
        this.attachFlag = attachFlag;
    }

    /**
     * Puts the player view back into this container and restores its portrait offset before
     * resuming playback. Without a player, the container closes with UNKNOWN_ERROR.
     */
    public void reattachPlayer() {
        if (player == null) {
            close(PlayerClient.CloseReason.UNKNOWN_ERROR);
            return;
        }
        ViewParent existView = player.getParent();
        if (existView != null && existView instanceof ViewGroup) {
            ((ViewGroup) existView).removeView(player.getPlayerView());
        }
        addView(player.getPlayerView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.getPlayerView().setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        setTranslationY(savedTranslationY);
        player.onPlayerResumed();

        this.attachFlag = false;
    }

    /**
     * Compares by reference, so an equal but separate model instance does not count as current.
     */
    public boolean isCurrentVideo(BaseModel video) {
        return video == videoData;
    }

    public BaseModel getVideoData() {
        return videoData;
    }

    /**
     * Returns false for a null item or video, or when no player is attached. Otherwise it logs a
     * feed play click, then loads the video.
     */
    public boolean playInFeed(BaseModel itemVideo, View clickCoverView) {

        waitingClose = false;

        if (itemVideo == null || itemVideo.video == null) return false;

        if (!hasPlayer()) {
            //No Player, so just exit
            LogUtils.logError(LOG_TAG, "player no installed");
            return false;
        }

        if (itemVideo.video != null) {
            OperationData operationData = new OperationData();
            operationData.isFeedPlay = true;
            operationData.bucket = itemVideo.video.bucket;
            DailyCastAPI.logPlayClick("operation",
                    itemVideo.video.id, operationData);
        }

        videoData = itemVideo;

        // A failed pause is swallowed so that switching to the new video still goes ahead.
        try {
            player.onPlayerPaused();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides the player view and resets its state before the new video is set, so nothing from
        // the old video stays on screen.
        player.setPlayerVisibility(View.GONE);
        player.resetState();
        player.setVideo(itemVideo.video);
        setVisibility(View.VISIBLE);

        // The offset is the card's Y inside the list, plus the list's top, plus the header card
        // height dimension.
        setTranslationY(clickCoverView.getY() + recyclerView.getTop() + getResources().getDimension(R.dimen.header_feed_video_card_height));
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(scrollListener);
            cardPosition = recyclerView.getChildAdapterPosition(clickCoverView);
        }

        return true;
    }

    public PlayerClient getCurrentPlayer() {
        return player;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isContainerVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isLandscape() {
        return this.landscape;
    }

    public void setWaitingClose(boolean waitingClose) {
        this.waitingClose = waitingClose;
    }

    public boolean isWaitingClose() {
        return this.waitingClose;
    }

    public void resumePlayer() {
        if (player == null) return;
        if (landscape) {
            //Release Player When landscape
            player.releasePlayer();
        }
    }

    public void close(PlayerClient.CloseReason reason) {
        closePlayer(reason);
    }

    /**
     * Teardown runs in this order: pause (errors swallowed), close with the reason, remove the
     * views, then unhook the scroll listener so a closed container gets no more callbacks. With no
     * player, it still unhooks the list, hides the container and drops the video.
     */
    public void closePlayer(PlayerClient.CloseReason reason) {
        if (player != null) {
            //stop before close
            try {
                player.onPlayerPaused();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.close(reason);

            removeView(player.getPlayerView());
            CardPlayerContainer.this.removeAllViews();
        }

        player = null;

        if (recyclerView != null) {
            recyclerView.setOnScrollListener(null);
            recyclerView = null;
        }

        setVisibility(View.GONE);

        videoData = null;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape pins the container at 0 for full screen. The portrait offset is kept so it
            // can be restored later.
            landscape = true;
            //保存竖屏时的位置参数
            savedTranslationY = getTranslationY();
            setTranslationY(0);
        } else {
            landscape = false;
            //直接恢复竖屏时的位置
            setTranslationY(savedTranslationY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!landscape) {
            // The portrait height follows the width at 16:9. For example, a width of 1080 gives
            // 1080 / 1.777… = 607.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY);
        } else {
            //screen size was taken in portrait, so width and height are swapped in landscape
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every event is forwarded to the player first, and its exceptions are swallowed. The method
     * always returns true, so the container consumes the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();

        final int y = (int) event.getRawY();

        //pass the event to player
        if (player != null) {
            try {
                player.dispatchTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (shouldHandleScroll()) {
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The list scrolls by the negative delta so its content follows the finger.
                    // Moving from y 500 to 520 calls scrollBy(0, -20).
                    int deltaY = y - lastTouchY;
                    if (recyclerView != null) {
                        recyclerView.scrollBy(0, -deltaY);
                    }
                    lastTouchY = y;
                    break;
            }
        }

        return true;
    }

    /**
     * This check gates both the touch-to-scroll forwarding and the scroll listener's
     * repositioning.
     */
    private boolean shouldHandleScroll() {
        //横屏时类型为2的播放器不做scroll处理
        if (landscape && player.getType() == 2) {
            return false;
        }
        return true;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (shouldHandleScroll()) {
                // The container moves opposite to dy so it follows its card. When content scrolls
                // up by 30 pixels (dy = 30), the player moves up 30 as well.
                float targetY = getTranslationY() - dy;
                // This assumes the list uses a LinearLayoutManager, because of the cast.
                LinearLayoutManager layoutManager = (LinearLayoutManager) CardPlayerContainer.this.recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleItem <= cardPosition && lastVisibleItem >= cardPosition) {
                    //播放器卡片所在的位置在可视区域
                    setTranslationY(targetY);
                } else {
                    //Close the player
                    close(PlayerClient.CloseReason.SLIDE_OUT);
                }
            }
        }
    };

    /**
     * Returns true whenever the container is visible. In landscape, a player whose getType() is 2
     * gets the Activity forced back to portrait, and other players go through resumePlayer. In
     * portrait, the container closes with the given reason.
     */
    public static boolean handleBackPress(CardPlayerContainer playerContainer, PlayerClient.CloseReason reason) {
        boolean handled = false;
        if (playerContainer != null && playerContainer.isContainerVisible()) {
            if (playerContainer.isLandscape()) {
                //处理退出全屏
                PlayerClient player = playerContainer.getCurrentPlayer();
                if (player != null && player.getType() == 2) {
                    ((Activity) playerContainer.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    playerContainer.resumePlayer();
                }
            } else {
                playerContainer.close(reason);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Closes only a visible container. It returns whether it did so.
     */
    public static boolean closeIfVisible(CardPlayerContainer playerContainer, PlayerClient.CloseReason reason) {
        boolean handled = false;
        if (playerContainer != null && playerContainer.isContainerVisible()) {
            playerContainer.close(reason);
            handled = true;
        }
        return handled;
    }
}
