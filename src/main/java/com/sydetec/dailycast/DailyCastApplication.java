/*
 * Holds static handles to the application context and instance, starts background work and SDKs
 * when the process starts, and exposes shared networking objects. onCreate stores appContext first
 * because every initializer and static getter reads it. SDK and ad setup run on
 * AsyncHandlerThread, and the registration service starts one second later. The crash handler and
 * AppInitializer run directly on the main thread. getRequestQueue builds a Volley queue on first
 * use, backed by a disk cache under the cache directory and an OkHttp network stack.
 */
package com.sydetec.dailycast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.OkHttpStack;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.MobileAds;
import com.squareup.okhttp.OkHttpClient;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.gcm.RegistrationIntentService;
import com.sydetec.dailycast.achilles.http.CachedRequestQueue;
import com.sydetec.dailycast.achilles.http.upgrade.AppUpgrader;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class DailyCastApplication extends MultiDexApplication {

    /**
     * Created by initRequestQueue on the first getRequestQueue call and reused afterwards.
     */
    private static RequestQueue requestQueue;
    private static OkHttpClient okHttpClient;
    private static Context appContext;
    private static Application instance;
    /**
     * Bound to the main looper when the class loads, so runnables posted through it run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the task posted by initThirdParty has run, so getApiClient can return null
     * early in startup.
     */
    private static CachedRequestQueue apiClient;
    private static final ActivityTracker activityTracker = new ActivityTracker();

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: the posted tasks, CrashHandler, AppInitializer and the static getters
        // all read this context.
        appContext = getApplicationContext();
        instance = this;

        initThirdParty();
        scheduleRegistration();
        initReserved();
        initCrashHandler();
        // AppInitializer guards itself with a flag, so a second call from elsewhere does nothing.
        AppInitializer.initServices();

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");
        Crashlytics fabric = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        Fabric.with(appContext, fabric, new TwitterCore(authConfig), new TweetComposer());
        AppUpgrader.checkUpgrade(appContext);
    }

    // GCM registration, started one second after launch
    private void scheduleRegistration() {
        AsyncHandlerThread.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(appContext, RegistrationIntentService.class));
                // Starts the TaskExecutor on the same delayed tick, right after the registration
                // service is started.
                TaskExecutor.getInstance().start();
            }
        }, 1000);
    }

    private void initThirdParty() {
        AsyncHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs on AsyncHandlerThread, not the main thread, and the last step is creating
                // apiClient.
                AdManager.getInstance().init(getApplicationContext());
                MobileAds.initialize(appContext, "YOUR_ADMOB_APP_ID");
                AdWordsConversionReporter.reportWithConversionId(appContext, "YOUR_CONVERSION_ID",
                        "YOUR_CONVERSION_LABEL", "0.00", false);
                apiClient = new CachedRequestQueue();
            }
        });
    }

    private void initReserved() {

    }

    private void initCrashHandler() {
        CrashHandler.install(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static RequestQueue getRequestQueue() {
        // Needs onCreate to have set appContext; a null context would fail in getCacheDir on first
        // use.
        initRequestQueue(appContext);
        return requestQueue;
    }

    public static CachedRequestQueue getApiClient() {
        return apiClient;
    }

    public static ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public static SharedPreferences getPreferences() {
        return AppPrefs.getSharedPrefs();
    }

    private static void initRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(context, "data");
        }
    }

    /**
     * One client is shared by every queue that createRequestQueue builds.
     */
    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    private static RequestQueue createRequestQueue(Context context, String cacheDirName) {
        // With cacheDirName "data", responses are cached under the data folder inside the app
        // cache directory.
        File rootCache = new File(context.getCacheDir(), cacheDirName);
        Cache diskCache = new DiskBasedCache(rootCache);
        HttpStack stack = new OkHttpStack(getOkHttpClient());
        Network network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(diskCache, network);
        // The queue is started before it is returned, so requests added by callers are dispatched
        // without another setup step.
        queue.start();
        return queue;
    }



}
