/*
 * Moves a WebView's fullscreen custom view into a separate container and back again. Both
 * onShowCustomView overloads store the view and its callback and route the hardware volume keys to
 * the music stream. If the view's focused child is a VideoView, its completion listener is hooked
 * so that the end of playback leaves fullscreen. addToContainer then shows the container and hides
 * the WebView and the content view. exitFullscreen, reached from onHideCustomView or from that
 * completion listener, reverses these steps, and isFullscreen guards it.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class FullscreenVideoClient extends WebChromeClient {

    private WebView webView;
    private View contentView;
    private View fullscreenView;
    private ViewGroup container;
    private WebChromeClient.CustomViewCallback callback;
    private VideoView videoView;
    /**
     * Set on show and cleared on exit, so the teardown in exitFullscreen runs once even when both
     * the completion listener and onHideCustomView call it.
     */
    private boolean isFullscreen;

    public FullscreenVideoClient(View contentView, ViewGroup container, WebView webView) {
        this.contentView = contentView;
        this.container = container;
        this.webView = webView;
        this.isFullscreen = false;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        fullscreenView = view;
        this.callback = callback;
        isFullscreen = true;

        // Volume is redirected only when the WebView's context is an Activity; exitFullscreen
        // undoes it under the same check.
        if (webView.getContext() instanceof Activity) {
            ((Activity)webView.getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            // Initialize the VideoView instance.
            if (focusedChild instanceof VideoView) {
                videoView = (VideoView) focusedChild;
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        exitFullscreen();
                    }
                });
            }
        }

        addToContainer(fullscreenView);
    }


    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        exitFullscreen();
    }

    private void addToContainer(View view) {
        // The container is filled, while the WebView and the content view are hidden rather than
        // removed, so exitFullscreen can show them again unchanged.
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    private void exitFullscreen() {
        if (isFullscreen) {
            if (videoView != null) {
                videoView.stopPlayback();
            }

            container.removeView(fullscreenView);
            container.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            // Tells the WebView the custom view is gone; callback is the one stored by the
            // matching onShowCustomView.
            callback.onCustomViewHidden();
            isFullscreen = false;
            fullscreenView = null;

            if (webView.getContext() instanceof Activity) {
                ((Activity)webView.getContext()).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            }
        }
    }
}
