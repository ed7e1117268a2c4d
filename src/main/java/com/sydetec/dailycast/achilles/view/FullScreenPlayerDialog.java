/*
 * Shows a NativePlayer full screen in a borderless dialog that fills the window. The constructor
 * builds the layout and either moves an existing player into the dialog's container, resuming from
 * its current position, or creates a new player bound to the activity. On both paths the player is
 * switched to full-screen mode and its playback events are hooked: preparation clears the dim
 * behind the dialog, and completion is forwarded to the exit listener. closeDialog releases the
 * player before dismissing, which saves its position and drops the listeners.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.listener.PlaybackEventAdapter;

public class FullScreenPlayerDialog extends Dialog {
    private NativePlayer player;
    private Context context;
    private PlayerArgs args;
    private FrameLayout container;

    private CommentActionCallback.FullScreenListener fullScreenListener;
    private CommentActionCallback.PlaybackEventListener fullScreenExitListener;

    /**
     * 初始化播放器
     */
    public FullScreenPlayerDialog(Context context, NativePlayer player) {
        // The context is cast to Activity on back press and when a new player is created, so it
        // must be an Activity there.
        super(context, R.style.fullScreenPlayerDlg);
        this.context = context;
        this.player = player;
        initPlayer();
    }

    private void initPlayer() {
        setContentView(R.layout.dlg_landscape_player);
        container = (FrameLayout) findViewById(R.id.container);

        Window window = getWindow();
        // Fill gravity, zero decor padding and match-parent size together make the dialog cover
        // the whole window.
        window.setGravity(Gravity.FILL);

        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        if (player != null) {
            ViewParent parent = player.getParent();
            // The current position becomes the start position, so playback continues where the
            // inline player left off.
            int startPlayPosition = player.getCurrentPosition();
            player.setStartPlayPosition(startPlayPosition);

            // A view can have only one parent, so the player is detached from its old parent
            // before it is added here.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(player);
            }
            container.addView(player.getPlayerView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            player.play();
        } else {
            // With no player given, a new one is created and tied to the activity; url, start
            // position and video are applied only when args is set.
            player = new NativePlayer(context);
            player.attachToActivity((Activity) context);
            container.addView(player.getPlayerView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (args != null) {
                player.setUrl(args.url);
                player.setStartPlayPosition(args.startPosition);
                player.setVideo(args.video);
            }
        }

        if (player != null) {
            player.setFullScreenMode(true);
            player.setPlaybackEventListener(new PlaybackEventAdapter() {
                @Override
                public void onPlayerPrepared() {
                    super.onPlayerPrepared();
                    // Once the player is prepared, the window behind the dialog is no longer
                    // dimmed.
                    FullScreenPlayerDialog.this.getWindow().setDimAmount(0);
                }

                @Override
                public void onCompletion() {
                    super.onCompletion();
                    notifyExit();
                }
            });

            player.setOnFullScreenListener(new CommentActionCallback.FullScreenListener() {
                @Override
                public boolean onFullScreenChanged(boolean fullscreen) {
                    return handleFullScreen(fullscreen);
                }
            });
        }
    }

    /**
     * Returns the registered listener's answer, or false when no listener is set.
     */
    private boolean handleFullScreen(boolean fullscreen) {
        if (fullScreenListener != null) {
            return fullScreenListener.onFullScreenChanged(fullscreen);
        }

        return false;
    }

    public void setFullScreenExitListener(CommentActionCallback.PlaybackEventListener fullScreenExitListener) {
        this.fullScreenExitListener = fullScreenExitListener;
    }

    private boolean notifyExit() {
        if (fullScreenExitListener != null) {
            fullScreenExitListener.onCompletion();
        }

        return false;
    }


    /**
     * Back does not dismiss the dialog; while the dialog is showing it only asks the activity for
     * portrait orientation.
     */
    @Override
    public void onBackPressed() {
        if (isShowing()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void closeDialog(FullScreenPlayerDialog dialog) {
        dialog.releasePlayer();
        dialog.dismiss();
    }

    /**
     * Listeners are cleared first so the detached player no longer calls into this dialog, and the
     * saved position lets another view resume it. All references are then nulled, so a second call
     * leaves the player untouched.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlaybackEventListener(null);
            player.setOnFullScreenListener(null);
            int startPlayPosition = player.getCurrentPosition();
            player.setStartPlayPosition(startPlayPosition);
            container.removeView(player);
        }

        player = null;
        fullScreenListener = null;
        fullScreenExitListener = null;
    }

    public static class PlayerArgs {
        public String url;
        public int startPosition;
        public Video video;
    }
}
