/*
 * Opens the video player by replacing the host activity's content with a PlayerFragment built from
 * a Bundle holding the video id, bucket, optional Video, player type and start position.
 * Constructors fix what is known about the video, and the fluent setters tune the cover transition
 * and logging before perform runs. When the clicked view holds a cover image, perform hands it and
 * the view's window position to the fragment and, on Lollipop and later, can animate it as a
 * shared element. The click is tracked and, unless skipped, logged to the API before the
 * transaction commits.
 */
package com.sydetec.dailycast.achilles.action;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.fragment.PlayerFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.OperationData;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.transition.CoverTransition;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.AppsFlyerTracker;

import java.util.Random;

public class VideoPlayAction implements ViewAction {

    private final String videoId;
    private final Video video;
    private final String bucket;

    private int playerType = 0;
    private int playPosition = 0;

    private boolean feedPlay;
    private boolean useTransition;
    private boolean skipOperation;

    public VideoPlayAction(Video video) {
        videoId = video.id;
        this.video = video;
        bucket = video.bucket;
    }

    /**
     * A video with an empty bucket takes the card's bucket, and the stored bucket then comes from
     * the video; for example, an empty video bucket and card bucket b1 give b1 for both.
     */
    public VideoPlayAction(BaseModel card) {
        videoId = card.video.id;
        video = card.video;
        if (TextUtils.isEmpty(video.bucket)) {
            video.bucket = card.bucket;
        }
        bucket = (video == null) ? card.bucket : video.bucket;
    }

    public VideoPlayAction(BaseModel card, int type) {
        videoId = card.video.id;
        video = card.video;
        if (TextUtils.isEmpty(video.bucket)) {
            video.bucket = card.bucket;
        }
        bucket = (video == null) ? card.bucket : video.bucket;
        playerType = type;
    }

    /**
     * Used when only an id is known, as for play URIs; the fragment then gets no Video object.
     */
    public VideoPlayAction(String videoId, String bucket) {
        this.videoId = videoId;
        this.video = null;
        this.bucket = bucket;
    }

    public void setPlayPosition(int playPosition){
        this.playPosition = playPosition;
    }

    public VideoPlayAction setAutoPlay(boolean autoPlay) {
        return this;
    }

    public VideoPlayAction setSkipOperation(boolean b) {
        skipOperation = b;
        return this;
    }

    public VideoPlayAction setUseTransition(boolean b) {
        useTransition = b;
        return this;
    }

    @Override public void perform(View view) {
        // The view's context must be a BaseActivity, or the cast throws ClassCastException.
        BaseActivity hostActivity = (BaseActivity) view.getContext();
        FragmentTransaction transaction =  hostActivity.getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        if (video != null) {
            // With a Video, its own bucket goes into the arguments; the bucket field is used only
            // when there is no Video and the field is non-empty.
            args.putString("bucket", video.bucket);
            args.putSerializable("video", video);
        } else if (!TextUtils.isEmpty(bucket)) {
            args.putString("bucket", bucket);
        }
        args.putInt("player_type", playerType);
        args.putInt("play_position", playPosition);
        PlayerFragment playerFragment = PlayerFragment.newInstance(args);
        ImageView coverView = (ImageView) view.findViewById(R.id.cover_view);
        boolean shouldTransit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useTransition;
        if (coverView != null) {
            Drawable drawable = coverView.getDrawable() ;
            if (drawable == null) {
                shouldTransit = false;
            }
            // A random suffix gives the cover a transition name; the name is read back, and an
            // empty result disables the transition.
            String transitionName = "video_cover" + new Random().nextInt();
            ViewCompat.setTransitionName(coverView, transitionName);
            transitionName = ViewCompat.getTransitionName(coverView);
            LogUtils.logInfo("WW", "VideoPlayAction transitionName=" + transitionName);
            if (TextUtils.isEmpty(transitionName)) {
                shouldTransit = false;
            }
            playerFragment.setCoverDrawable(drawable);
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            // Only the clicked view's vertical offset in the window is kept; x is fixed at 0.
            Point startPoint = new Point(0, loc[1]);
            playerFragment.setStartPoint(startPoint);

        }
        // The repeated version check keeps the Lollipop-only transition calls behind an explicit
        // guard; the cover is mapped to the video_transition_name string, and the fragment's own
        // animation flag is turned off.
        if (shouldTransit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playerFragment.setEnterTransition(new Fade());
            playerFragment.setSharedElementEnterTransition(new CoverTransition());
            transaction.addSharedElement(coverView, hostActivity.getResources().getString(R.string.video_transition_name));
            playerFragment.setShouldAnimate(false);
        }
        transaction.replace(android.R.id.content, playerFragment, "player");
        // Tracking receives the Video, which is null for the id-only constructor.
        AppsFlyerTracker.trackVideo(DailyCastApplication.getAppContext(), "play_click", video);
        if (!skipOperation) {
            OperationData operationData = new OperationData();
            operationData.bucket = bucket;
            operationData.isFeedPlay = feedPlay;
            DailyCastAPI.logPlayClick("operation", videoId, operationData);
        }
        transaction.commit();
    }
}
