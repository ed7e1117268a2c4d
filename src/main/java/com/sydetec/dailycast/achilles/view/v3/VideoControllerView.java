/*
 * Draws playback controls over a VideoView: a play/pause button, elapsed and total time, a seek
 * bar with buffered progress, a loading spinner and an optional fullscreen button. The host
 * inflates it with newInstance, then calls setData with the Video (duration in milliseconds) and
 * setVideoView, which hooks MediaPlayer callbacks that switch the spinner and forward events to
 * the registered listeners. While the view is attached, a one-second Timer posts updateProgress to
 * the UI thread; taps fade the controls in over 220 ms, and a second Timer hides them 2.5 s after
 * the last interaction. Fullscreen is expressed as screen orientation, and release drops the
 * listeners, the VideoView, the update timer and the pending hide.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoControllerView extends FrameLayout implements View.OnClickListener {
    @Bind(R.id.bottom_layout)ViewGroup bottomLayout;
    @Bind(R.id.play_button)ImageView playButton;
    @Bind(R.id.current_time_view)TextView currentTimeView;
    @Bind(R.id.total_time_view)TextView totalTimeView;
    @Bind(R.id.fullscreen_button)ImageView fullScreenButton;
    @Bind(R.id.seek_bar)SeekBar seekBar;
    @Bind(R.id.loading_view)ProgressBar loadingView;

    private VideoView videoView;
    private Video video;

    /**
     * Runs delayed hide tasks. A cancelled Timer rejects new tasks, so this is cancelled on detach
     * and replaced with a new one on attach.
     */
    private Timer hideTimer = new Timer();
    /**
     * Created on attach and cancelled on detach or release; null while no progress ticks are
     * running.
     */
    private Timer updateTimer;
    /**
     * The one pending hide, kept so that a new interaction can cancel it and restart the
     * countdown.
     */
    private TimerTask hideTask;
    /**
     * Last fade animation; showController and hideController do nothing while it is still running.
     */
    private ValueAnimator animator;

    private CommentActionCallback.PlaybackEventListener playbackListener;
    private CommentActionCallback.PlayErrorListener playErrorListener;
    private CommentActionCallback.FullScreenListener fullScreenListener;

    /**
     * Last known Configuration orientation; landscape is treated as fullscreen throughout.
     */
    private int orientation;
    /**
     * True while the user drags the seek bar, so updateProgress doesn't move the thumb under the
     * finger.
     */
    private boolean seeking = false;
    private boolean controllerVisible = false;
    private boolean fullScreenMode;
    private boolean buffering = true;
    /**
     * Set in onPrepared and cleared by reset; updateProgress does nothing while it is false.
     */
    private boolean prepared = false;

    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's root is this class; attachToRoot is false, so the caller must add the view to
     * parent itself.
     */
    public static VideoControllerView newInstance(ViewGroup parent) {
        return (VideoControllerView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_video_controller, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first, because every step below touches a bound view.
        ButterKnife.bind(this);

        orientation = getResources().getConfiguration().orientation;

        playButton.setOnClickListener(this);
        // Taps on the background also reach onClick, where any id other than the play button hides
        // visible controls.
        setOnClickListener(this);

        buffering = true;

        // controllerVisible starts false, so this call does nothing; the
        // setControllerShowProgress(0) below is what makes the controls transparent at start.
        hideController();
        showLoading();
        setControllerShowProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && video != null) {
                    // Progress is a 0–100 percentage of the duration: progress 40 of a 90000 ms
                    // video seeks to 36000 ms.
                    videoView.seekTo((int) (progress * video.duration / 100));
                    if (playbackListener != null) {
                        playbackListener.onSeek((int) (progress * video.duration / 100));
                    }
                    // Restarts the hide countdown so the controls stay up while the user drags.
                    scheduleHide();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });
    }

    @OnClick(R.id.fullscreen_button)
    void toggleFullscreen() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.fullScreenListener == null || !this.fullScreenListener.onFullScreenChanged(false)) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (this.fullScreenListener == null || !this.fullScreenListener.onFullScreenChanged(true)) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Same as toggleFullscreen, so on a landscape screen this leaves fullscreen instead of
     * entering it.
     */
    public void fullscreen() {
            toggleFullscreen();
    }

    /**
     * Acts only in landscape. The listener is told, but unlike in toggleFullscreen its return
     * value cannot stop the portrait request.
     */
    public void exitFullscreen() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.fullScreenListener != null) {
                this.fullScreenListener.onFullScreenChanged(false);
            }
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Swaps the fullscreen icon and moves the bottom bar's margins; onConfigurationChanged calls
     * it with landscape meaning fullscreen. The cast needs bottomLayout to sit directly in a
     * FrameLayout.
     */
    public void setFullScreenMode(boolean isFullScreenMode) {
        this.fullScreenMode = isFullScreenMode;

        LayoutParams params = (LayoutParams) bottomLayout.getLayoutParams();
        if (isFullScreenMode) {
            int iconWidth = getResources().getDimensionPixelSize(R.dimen.base_action_bar_height);
            if (fullScreenButton != null) {
                fullScreenButton.setImageResource(R.drawable.v3_player_exit_fullscreen);
            }
            // Insets the bar by one action-bar height on each side and lifts it by the content
            // padding.
            params.leftMargin = params.rightMargin = iconWidth;
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.content_padding);
        } else {
            if (fullScreenButton != null) {
                fullScreenButton.setImageResource(R.drawable.v3_player_enter_fullscreen);
            }
            params.leftMargin = params.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_controller_margin);
            params.bottomMargin = 0;
            ViewUtils.hideSystemUi((Activity) getContext());
        }
        // The margins were changed in place on the existing params object, so a layout pass is
        // needed for them to take effect.
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Attaching again cancels any earlier update timer so that two never tick at once.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        updateTimer = new Timer();
        // hideTimer may already be cancelled from a detach, so a new one is made here before
        // scheduleHide can use it.
        hideTimer.cancel();
        hideTimer = new Timer();
        // Ticks every 1000 ms starting at once. The timer thread may not touch views, so each tick
        // posts updateProgress to the UI thread.
        updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (videoView != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        // hideTimer stays cancelled until the next attach creates a new one.
        hideTimer.cancel();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        setFullScreenMode(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Resets elapsed time to 00:00. Total time uses duration in ms, so 125000 shows 02:05. A null
     * video leaves the old total on screen.
     */
    public void setData(Video video) {
        this.video = video;

        currentTimeView.setText(DateUtils.formatElapsedTime(0));
        if (video != null) {
            totalTimeView.setText(DateUtils.formatElapsedTime(video.duration / 1000));
        }
    }

    /**
     * Must be called before play, pause or a play-button tap, which all use videoView directly. It
     * replaces the VideoView's prepared, completion and error listeners.
     */
    public void setVideoView(VideoView view) {
        this.videoView = view;
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;

                // Prepared does not mean frames are showing, so the spinner stays until buffering
                // ends or rendering starts.
                showLoading();
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                buffering = true;
                                showLoading();
                                if (playbackListener != null) {
                                    playbackListener.onBufferingChanged(true);
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                buffering = false;
                                hideLoading();
                                if (playbackListener != null) {
                                    playbackListener.onBufferingChanged(false);
                                    // Every buffering end counts as a start of play, so
                                    // onPlayStarted and onPlaying can fire several times for one
                                    // video.
                                    playbackListener.onPlayStarted();
                                    playbackListener.onPlaying();
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                hideLoading();
                                if (playbackListener != null) {
                                    playbackListener.onPlayStarted();
                                    playbackListener.onPlaying();
                                }
                                break;
                        }
                        return false;
                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (playbackListener != null) {
                            // percent is how much of the stream is buffered, from 0 to 100.
                            playbackListener.onPlayerProgress(percent);
                        }
                    }
                });
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (playbackListener != null) {
                            // Reports where the player actually landed. A drag has already
                            // reported its target in onProgressChanged, so one seek can produce
                            // two onSeek calls.
                            playbackListener.onSeek(mp.getCurrentPosition());
                        }
                    }
                });
                if (playbackListener != null) {
                    playbackListener.onPlayerPrepared();

                }
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Leaves fullscreen first when the video ends, then shows the play icon.
                exitFullscreen();
                playButton.setImageResource(R.drawable.ic_action_play);
                if (playbackListener != null) {
                    playbackListener.onCompletion();
                }
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(extra);
                }
                // Returning false leaves the error unhandled, and MediaPlayer then calls the
                // completion listener above.
                return false;
            }
        });
    }


    /**
     * Runs on the UI thread each second. Position 45000 of a 90000 ms video sets progress 50; the
     * duration check avoids a division by zero.
     */
    private void updateProgress() {
        if (prepared && video != null && videoView != null) {
            long currentPosition = videoView.getCurrentPosition();
            currentTimeView.setText(DateUtils.formatElapsedTime(currentPosition / 1000));

            // Buffer percentage is already on the seek bar's 0–100 scale.
            seekBar.setSecondaryProgress(videoView.getBufferPercentage());
            if (!seeking && video.duration > 0) {
                seekBar.setProgress((int) (currentPosition * 100 / video.duration));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on hidden controls only reveals them and never toggles playback.
        if (!controllerVisible) {
            showController();
            return;
        }

        // Any tap on visible controls restarts the countdown. If a fade is still running,
        // hideController does nothing and the scheduled hide does the job later.
        scheduleHide();
        switch (v.getId()) {
            case R.id.play_button:
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            default:
                // Hide if nothing special was done
                hideController();
        }
    }

    /**
     * Does nothing without a VideoView. Updates the time and seek bar at once instead of waiting
     * up to a second for the next tick.
     */
    public void playFrom(int msec) {
        if (videoView != null) {
            videoView.seekTo(msec);
            videoView.start();
            if (video != null) {
                currentTimeView.setText(DateUtils.formatElapsedTime(msec / 1000));
                // 30000 ms into a 120000 ms video gives 25; a zero duration gives 0.
                seekBar.setProgress(video.duration > 0 ? (int) (msec * 100 / video.duration) : 0);
            }
            playButton.setImageResource(R.drawable.ic_action_pause);
        }
    }

    /**
     * The spinner and the play button take each other's place and are never shown together.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
    }

    /**
     * Puts the controls back to their state before a video is prepared: progress and buffer at 0
     * and the spinner showing.
     */
    public void reset() {
        prepared = false;
        buffering = true;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        showLoading();
    }

    /**
     * Unlike pause, this tells no listener.
     */
    public void play() {
        videoView.start();
        playButton.setImageResource(R.drawable.ic_action_pause);
    }

    public void pause() {
        videoView.pause();
        playButton.setImageResource(R.drawable.ic_action_play);
        if (playbackListener != null) {
            playbackListener.onPlayPaused();
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);

        // The icon follows the real player state, since loading can end while playback is paused.
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_action_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_action_play);
        }
    }

    /**
     * Keeps at most one hide pending: the old task is cancelled and a new one runs after 2500 ms,
     * posting the hide to the UI thread.
     */
    private void scheduleHide() {
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        hideController();
                    }
                });
            }
        };
        hideTimer.schedule(hideTask, 2500);
    }

    private void showController() {
        // Ignored while a fade is running, so a tap during a fade-out does not reverse it.
        if (!controllerVisible && (animator == null || !animator.isRunning())) {
            controllerVisible = true;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            }

            scheduleHide();

            // Only alpha changes, so the invisible play button still gets taps, which onClick
            // turns into a show.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(220);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setControllerShowProgress((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * Does nothing if the controls are already hidden or a fade is running; a pending hide task
     * stays scheduled.
     */
    public void hideController() {
        if (controllerVisible && (animator == null || !animator.isRunning())) {
            controllerVisible = false;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            }

            animator = ValueAnimator.ofFloat(1, 0).setDuration(220);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setControllerShowProgress((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * progress is an alpha from 0 (hidden) to 1 (fully shown).
     */
    private void setControllerShowProgress(float progress) {
        ViewHelper.setAlpha(bottomLayout, progress);
        ViewHelper.setAlpha(playButton, progress);
    }

    public void setPlaybackListener(CommentActionCallback.PlaybackEventListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setPlayErrorListener(CommentActionCallback.PlayErrorListener playErrorListener) {
        this.playErrorListener = playErrorListener;
    }

    public void setOnFullScreenListener(CommentActionCallback.FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * hideTimer itself is not cancelled here, only on detach. play, pause and the play button need
     * setVideoView again before they are used.
     */
    public void release() {
        this.playbackListener = null;
        this.playErrorListener = null;
        this.fullScreenListener = null;
        this.videoView = null;
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
