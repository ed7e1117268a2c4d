/*
 * Plays YouTube videos inside a WebView by loading a bundled HTML page built around the IFrame
 * player. loadVideo reads the page from assets and fills its placeholders with the encoded video
 * id, background colour, player settings and origin. It then loads the page under a base URL
 * chosen from online config. The page calls back through a JavaScript bridge registered as Bridge,
 * which logs each event, stores position and duration in milliseconds, and forwards events to the
 * listener. Play and pause go the other way by running page functions, and initialize must run
 * before loading so the bridge is registered.
 */
package com.sydetec.dailycast.achilles.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sydetec.dailycast.achilles.cache.OnlineConfig;
import com.sydetec.dailycast.achilles.player.PlayerSettings;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * 使用IFRAME实现的YouTube播放器
 */
public class YoutubeIFramePlayerView extends WebView {

    /**
     * Looked up once by reflection in the static block. It stays null if the class or field does
     * not exist, and detach then skips clearing it.
     */
    private static Field browserFrameConfigField;

    private YoutubeIFramePlayerListener listener = null;
    private PlayerSettings playerOptions = new PlayerSettings();
    private String backgroundColor = "#000000";
    /**
     * Height-to-width ratio, 9/16 = 0.5625, used by setAutoPlayerHeight.
     */
    private float aspectRatio = 9f / 16;
    /**
     * Both are updated from the page through the bridge and stay zero until the first report.
     */
    private long currentPositionMs, totalDurationMs;

    private String youtubeBaseUrl = "http://www.youtube.com";
    private String fallbackBaseUrl = "http://www.videohost.example";

    static {
        try {
            browserFrameConfigField = Class.forName(
                "android.webkit.BrowserFrame").getDeclaredField(
                "sConfigCallback");
            browserFrameConfigField.setAccessible(true);
        } catch (Exception ignore) {
        }
    }

    public YoutubeIFramePlayerView(Context context) {
        super(context);
    }

    public YoutubeIFramePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYoutubeIFramePlayerListener(YoutubeIFramePlayerListener listener) {
        this.listener = listener;
    }

    @SuppressLint("AddJavascriptInterface")
    public void initialize(PlayerSettings playerOptions) {
        // A null settings argument keeps the default PlayerSettings.
        if (playerOptions != null) {
            this.playerOptions = playerOptions;
        }

        measure(0, 0);

        setLongClickable(true);
        // Long clicks are consumed, so the WebView shows no selection or context menu on a long
        // press.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        // Exposes the bridge to page scripts as a global named Bridge; it takes effect for pages
        // loaded after this call.
        addJavascriptInterface(bridge, "Bridge");
    }

    public void setBackgroundColor(String hex) {
        backgroundColor = hex;
    }

    private JavascriptBridge bridge = new JavascriptBridge();

    /**
     * Sets the height from the screen width, so a width of 1080 gives 607 pixels. It needs
     * existing layout params and an Activity context.
     */
    public void setAutoPlayerHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) ((float) dm.widthPixels * aspectRatio);
    }

    /**
     * Returns false when the page could not be built, in which case nothing is loaded.
     */
    public boolean loadVideo(String videoId) {
        String htmlContentData = buildHtml(videoId);
        if (TextUtils.isEmpty(htmlContentData)) {
            return false;
        }
        loadDataWithBaseURL(getBaseUrl(), htmlContentData, "text/html", "utf-8",  null);
        return true;
    }

    /**
     * The same base URL is also written into the page as its origin, so the page's origin and the
     * player's origin match.
     */
    private String getBaseUrl() {
        if (OnlineConfig.isReplaceIframeOrigin()) {
            return youtubeBaseUrl;
        } else {
            return fallbackBaseUrl;
        }
    }

    /**
     * Returns null when the asset cannot be read or memory runs out. The video id is URL-encoded
     * before insertion, and any placeholder absent from the template is left unchanged.
     */
    private String buildHtml(String videoId) {
        InputStream stream = null;
        String htmlCode = null;
        try {
            stream = getContext().getAssets().open("yt_iframe_player.html");
            if (stream != null) {
                htmlCode = StringUtils.readStreamToString(stream);
                htmlCode = htmlCode.replace("[VIDEO_ID]", URLEncoder.encode(videoId, "UTF-8"));
                htmlCode = htmlCode.replace("[BG_COLOR]", backgroundColor);
                htmlCode = htmlCode.replace("[AUTO_PLAY]", String.valueOf(playerOptions.fontSize));
                htmlCode = htmlCode.replace("[AUTO_HIDE]", String.valueOf(playerOptions.autoPlay));
                htmlCode = htmlCode.replace("[REL]", String.valueOf(playerOptions.repeat));
                htmlCode = htmlCode.replace("[SHOW_INFO]", String.valueOf(playerOptions.shuffle));
                htmlCode = htmlCode.replace("[ENABLE_JS_API]", String.valueOf(playerOptions.keepScreenOn));
                htmlCode = htmlCode.replace("[DISABLE_KB]", String.valueOf(playerOptions.fullscreen));
                htmlCode = htmlCode.replace("[CONTROLS]", String.valueOf(playerOptions.lockOrientation));
                htmlCode = htmlCode.replace("[THEME]", String.valueOf(playerOptions.theme));
                htmlCode = htmlCode.replace("[MODESTBRANDING]", String.valueOf(playerOptions.quality));
                htmlCode = htmlCode.replace("[IV_LOAD_POLICY]", String.valueOf(playerOptions.speedIndex));
                htmlCode = htmlCode.replace("[LOOP]", String.valueOf(playerOptions.captions));
                htmlCode = htmlCode.replace("[FS]", String.valueOf(playerOptions.showControls));
                htmlCode = htmlCode.replace("[ORIGIN]", String.valueOf(getBaseUrl()));
            }
            return htmlCode;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {

        }
        return null;
    }

    public long getCurrentPosition() {
        return currentPositionMs;
    }

    public long getTotalDuration() {
        return totalDurationMs;
    }

    /**
     * Runs a function defined by the loaded page.
     */
    public void pauseVideo() {
        loadUrl("javascript:onVideoPause()");
    }

    public void playVideo() {
        loadUrl("javascript:onVideoPlay()");
    }

    /**
     * NONE is never produced by the bridge.
     */
    public enum STATE {
        UNSTARTED,
        ENDED,
        PLAYING,
        PAUSED,
        BUFFERING,
        CUED,
        NONE
    }

    /**
     * WebView calls these methods on its own background thread rather than the UI thread, so
     * listener callbacks arrive off the main thread.
     */
    private class JavascriptBridge {

        @JavascriptInterface
        public void onReady(final String reason) {
            LogUtils.logInfo("YoutubeIFramePlayerView", "onReady(" + reason + ")");
            post(new Runnable() {
                @Override
                public void run() {

                }
            });

            if (listener != null) {
                listener.onReady2();
            }
        }

        @JavascriptInterface
        public void onStateChange(final String state) {
            LogUtils.logInfo("YoutubeIFramePlayerView", "onStateChange(" + state + ")");

            if (listener != null) {
                // Matching ignores case, and any other string produces no callback.
                if ("UNSTARTED".equalsIgnoreCase(state)) {
                    listener.onStateChanged(STATE.UNSTARTED);
                } else if ("ENDED".equalsIgnoreCase(state)) {
                    listener.onStateChanged(STATE.ENDED);
                } else if ("PLAYING".equalsIgnoreCase(state)) {
                    listener.onStateChanged(STATE.PLAYING);
                } else if ("PAUSED".equalsIgnoreCase(state)) {
                    listener.onStateChanged(STATE.PAUSED);
                } else if ("BUFFERING".equalsIgnoreCase(state)) {
                    listener.onStateChanged(STATE.BUFFERING);
                } else if ("CUED".equalsIgnoreCase(state)) {
                    listener.onStateChanged(STATE.CUED);
                }
            }
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(final String playbackQuality) {
            LogUtils.logInfo("YoutubeIFramePlayerView", "onPlaybackQualityChange(" + playbackQuality + ")");

            if (listener != null) {
                listener.onPlaybackQualityChanged(playbackQuality);
            }
        }

        @JavascriptInterface
        public void onPlaybackRateChange(final String playbackRate) {
            LogUtils.logInfo("YoutubeIFramePlayerView", "onPlaybackRateChange(" + playbackRate + ")");

            if (listener != null) {
                listener.onPlaybackRateChanged(playbackRate);
            }
        }

        @JavascriptInterface
        public void onError(final String error) {
            LogUtils.logError("YoutubeIFramePlayerView", "onError(" + error + ")");

            if (listener != null) {
                listener.onError2(error);
            }
        }

        @JavascriptInterface
        public void onApiChange(String reason) {
            LogUtils.logInfo("YoutubeIFramePlayerView", "onApiChange(" + reason + ")");

            if (listener != null) {
                listener.onApiChanged(reason);
            }
        }

        @JavascriptInterface
        public void currentSeconds(String seconds) {
            // Seconds arrive as text and are stored in milliseconds, so "12.5" becomes 12500. A
            // non-numeric string throws NumberFormatException.
            currentPositionMs = (long) (1000d * Double.parseDouble(seconds));

            if (listener != null) {
                listener.onCurrentSeconds(Double.parseDouble(seconds));
            }
        }

        @JavascriptInterface
        public void duration(String seconds) {
            // The total length uses the same seconds-to-milliseconds conversion.
            totalDurationMs = (long) (1000d * Double.parseDouble(seconds));

            if (listener != null) {
                listener.onDurationChanged(Double.parseDouble(seconds));
            }
        }

        @JavascriptInterface
        public void logs(String log) {
            LogUtils.logInfo("YoutubeIFramePlayerView", "logs(" + log + ")");

            if (listener != null) {
                listener.onLog(log);
            }
        }

    }

    /**
     * Receives page events already translated: state as the enum, and time and duration as
     * seconds.
     */
    public interface YoutubeIFramePlayerListener {

        public void onReady2();

        public void onStateChanged(YoutubeIFramePlayerView.STATE state);

        public void onPlaybackQualityChanged(String playbackQuality);

        public void onPlaybackRateChanged(String playbackRate);

        public void onError2(String error);

        public void onCurrentSeconds(double second);

        public void onDurationChanged(double duration);

        public void onLog(String log);

        public void onApiChanged(String log);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Sets the reflected static field to null when the view leaves its window; any failure
            // is printed and ignored.
            if (browserFrameConfigField != null) {
                browserFrameConfigField.set(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
