/*
 * Hosts a WebView that loads the "url" argument and, when its host is a WebActivity, reports page
 * starts and load progress to it. initView binds the views, configures the WebView, installs a
 * WebViewClient and a FullscreenVideoClient, and exposes a JavaScript object named
 * "dailycast_plus_app". Cookie syncing and the WebView's own pause and resume follow the fragment
 * lifecycle, and onDestroy releases the WebView. onLoadData starts the load, so it relies on
 * initView having bound webView first.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.activity.WebActivity;

public class WebFragment extends BaseTrackedFragment {
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.web_view_container) ViewGroup webViewContainer;
    @Bind(R.id.fullscreen_container) ViewGroup fullscreenContainer;

    private String url;

    @Override
    public String getPageName() {
        return "web";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sync manager is created here because onPause and onResume fetch it with getInstance,
        // which needs createInstance to have run first.
        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view, Bundle savedInstance) {
        super.initView(view, savedInstance);
        // webView and the containers stay null until this bind runs, so every later line in this
        // method depends on it.
        ButterKnife.bind(this, view);

        webView.setBackgroundColor(Color.WHITE);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result lets the WebView load the new URL itself rather
                // than handing it elsewhere.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Progress resets to zero on each page start; the instanceof check lets the
                // fragment sit in other activities without reporting.
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).showProgress(0);
                }
            }
        });

        chromeClient = new FullscreenVideoClient(webViewContainer, fullscreenContainer, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The parent's progress handling runs first, then the value is forwarded to the
                // host activity.
                super.onProgressChanged(view, newProgress);
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).updateProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        // Page scripts reach the JsBridge under this name, and only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(new JsBridge(), "dailycast_plus_app");
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onResume() {
        // Resume runs in the reverse order of onPause: cookie sync starts before the WebView
        // resumes.
        CookieSyncManager.getInstance().startSync();
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes repeat calls skip it, and goBack's null check
        // keeps it from touching a destroyed WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {
        webView.loadUrl(url);
    }

    public boolean goBack() {
        // Returns true when the back step is taken inside the page history; false leaves back
        // handling to the caller.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Holds the chrome client built in initView.
     */
    private FullscreenVideoClient chromeClient;

    public class JsBridge {
        @JavascriptInterface
        public boolean isInDailyCastPlus() {
            // Page scripts that call this always receive false.
            return false;
        }
    }
}
