/*
 * Provides an abstract frame layout that hosts a video player and relays its events. Calling
 * attachToActivity or attachToFragment records the host and builds the content, either from a
 * layout resource or from a view the subclass creates, then calls onPlayerViewAttached. Playback
 * callbacks are forwarded to an optional PlaybackEventListener. Full-screen changes go first to an
 * optional FullScreenListener and then to the host fragment. Subclasses read the shared fields
 * video, loaded, startPosition and fullScreen, which resetState and the setters update.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.util.LogUtils;

public abstract class PlayerClient extends FrameLayout implements CommentActionCallback, CommentActionCallback.FullScreenListener, CommentActionCallback.PlayErrorListener, CommentActionCallback.PlaybackEventListener
{

    public enum CloseReason
    {
        SLIDE_OUT, UNKNOWN_ERROR, BACK_PRESSED, REFRESH_DATA, USER_EXIT, ON_PAUSE, NEW_PLAY, DELETE_VIDEO, DELETE_EVENT, PLAY_END, SWITCH_TAB, PLAY_ERROR, PLAY_ERROR_SWITCH
    }

    protected Video video;
    protected boolean loaded = false;
    protected boolean fullScreen;
    protected int startPosition;

    private Activity holderActivity;
    private Fragment holderFragment;
    private CommentActionCallback.PlaybackEventListener playbackEventListener;
    private CommentActionCallback.FullScreenListener fullScreenListener;

    public PlayerClient(Context context)
    {
        super(context);
    }

    /**
     * A non-zero layout resource wins and createPlayerView is never called. Otherwise the created
     * view must be non-null. onPlayerViewAttached runs only after the content has been added to
     * this frame.
     */
    protected final void initPlayerView()
    {
        View view;
        if (getLayoutResId() != 0)
        {
            LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        } else
        {
            view = createPlayerView();
            if(view == null)
                throw new IllegalStateException("getLayoutResId or createPlayerView must Override once");
            // Android refuses to add a view that already has a parent, so the old parent is
            // emptied first. This removes all of that parent's children, not only this view.
            ViewParent parent = view.getParent();
            if (parent != null
                    && parent instanceof ViewGroup) {
                LogUtils.logError("DailyCastYouTubePlayer", "playerView has exist, remove ....");
                ((ViewGroup) parent).removeAllViews();
            }
            // Fills this frame and is centred; getDefaultLayoutParams builds a new params object
            // on each call.
            addView(view, getDefaultLayoutParams());
        }
        onPlayerViewAttached(this);
    }

    protected FrameLayout.LayoutParams getDefaultLayoutParams() {
        final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        return p;
    }

    /**
     * The holder is stored before initPlayerView so that onPlayerViewAttached can already reach it
     * through getHolderActivity.
     */
    public void attachToActivity(Activity activity)
    {
        this.holderActivity = activity;
        initPlayerView();
    }

    public void attachToFragment(Fragment fragment)
    {
        this.holderFragment = fragment;
        initPlayerView();
    }

    public View getPlayerView()
    {
        return this;
    }

    /**
     * An activity set by attachToActivity takes precedence. Otherwise the fragment's activity is
     * looked up and cached. If the fragment has no activity yet, null is returned and the lookup
     * is retried on the next call.
     */
    protected Activity getHolderActivity()
    {
        if(holderActivity == null && holderFragment != null)
        {
            holderActivity = holderFragment.getActivity();
        }
        return holderActivity;
    }


    protected Fragment getHolderFragment()
    {
        return holderFragment;
    }

    protected abstract void onPlayerViewAttached(PlayerClient playerClient);

    public abstract int getType();

    /**
     * Compares by reference, so onVideoChanged fires for any different instance, even one with
     * equal content, and when a non-null video is replaced by null. Passing the same object twice
     * calls the hook only once. While the field is null every call fires the hook, including null
     * followed by null.
     */
    public void setVideo(Video video)
    {
        if(this.video == null || this.video != video)
        {
            this.video = video;
            onVideoChanged();
        }
        else {
            this.video = video;
        }
    }

    public Video getVideo()
    {
        return this.video;
    }

    protected abstract void onVideoChanged();

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public abstract void setPlayerVisibility(int visibility);

    /**
     * Leaves video and fullScreen untouched; only the load flag and the start position go back to
     * their initial values.
     */
    public void resetState()
    {
        loaded = false;
        startPosition = 0;
    }

    public abstract boolean close(CloseReason reason);

    protected abstract void releasePlayer();

    protected abstract int getLayoutResId();

    public void setStartPlayPosition(int position)
    {
        startPosition = position;
    }

    public void onActivityStart()
    {

    }

    public void onActivityResume()
    {

    }

    public void onActivityPause()
    {

    }

    public void onActivityStop()
    {

    }

    public void onVideoPrepared()
    {

    }

    protected abstract View createPlayerView();

    public void onVideoReleased(){

    }

    public void onActivityDestroy()
    {

    }

    public void setPlaybackEventListener(PlaybackEventListener listener)
    {
        this.playbackEventListener = listener;
    }

    public void setOnFullScreenListener(FullScreenListener listener)
    {
        this.fullScreenListener = listener;
    }

    // Only player types 1, 2 and 3 are accepted
    public static void checkType(int type)
    {
        if(type != 3 && type != 2 && type != 1)
        {
            throw new IllegalArgumentException("type illegal");
        }
    }

    /// EventListener Proxy area, begin...

    @Override
    public void onPlayerPrepared()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlayerPrepared();
        }
    }

    @Override
    public void onPlayerResumed()
    {

    }

    @Override
    public void onBufferingChanged(boolean isBuffering)
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onBufferingChanged(isBuffering);
        }
    }

    @Override
    public void onPlayerProgress(int time)
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlayerProgress(time);
        }
    }

    @Override
    public void onPlayerPaused()
    {

    }

    @Override
    public void reload()
    {

    }

    @Override
    public boolean onPlayError(int percent)
    {
        return false;
    }

    @Override
    public void onPlayStarted()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlayStarted();
        }
    }

    @Override
    public void onPlayPaused()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlayPaused();
        }
    }

    @Override
    public void onPlaying()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlaying();
        }
    }

    @Override
    public void onPlayerError()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlayerError();
        }
    }

    @Override
    public void onSeek(int playerState)
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onSeek(playerState);
        }
    }

    @Override
    public void onCompletion()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onCompletion();
        }
    }

    /**
     * Subclasses that track playback override this; the base class always reports 0.
     */
    public int getCurrentPosition()
    {
        return 0;
    }

    @Override
    public void onPlayerDestroyed()
    {
        if(playbackEventListener != null)
        {
            playbackEventListener.onPlayerDestroyed();
        }
    }

    @Override
    public boolean onFullScreenChanged(boolean isFullScreen)
    {
        boolean result = false;
        this.fullScreen = isFullScreen;
        if(fullScreenListener != null)
        {
            result = fullScreenListener.onFullScreenChanged(isFullScreen);
            if(result)
                return true;
        }
        Fragment fragment = getHolderFragment();
        if(fragment != null && fragment instanceof FullScreenListener)
        {
            return ((FullScreenListener) fragment).onFullScreenChanged(isFullScreen);
        }
        return result;
    }

    public boolean isFullScreen()
    {
        return fullScreen;
    }
}
