package com.sydetec.dailycast.achilles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.sydetec.dailycast.AppInitializer;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.manager.CallbackHub;
import com.sydetec.dailycast.statistics.Statistics;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Base for the app's activities. It handles ad SDK start and stop, statistics, back-press
 * interceptors, and one attached fragment that is removed when networkListener fires.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Fragment attachedFragment;

    private List<BackPressInterceptor> backPressInterceptors = new ArrayList<BackPressInterceptor>();

    public interface BackPressInterceptor {

        boolean intercept();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener even if detachFragment already did.
        CallbackHub.getInstance().removeCallback(networkListener);
        DailyCastApplication.getActivityTracker().onActivityDestroyed(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        // Tapjoy stops before super.onStop, mirroring onStart, where it starts after
        // super.onStart.
        Tapjoy.onActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        Statistics.onResume(this);
        super.onResume();

        AppInitializer.recordFirstLaunch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Statistics.onPause(this);
        AppPrefs.markActive();
    }

    @Override
    public void onBackPressed() {
        // When back key is pressed, interceptors are called prior to other flows.
        // If directly returns true, means it's not going to be handled anymore.
        if (consumeBackPress()) {
            return;
        }

        // Only the task's root activity may open a home intent instead of closing. The default
        // null keeps normal back behaviour.
        if (isTaskRoot()) {
            Intent homeIntent = getHomeIntent();
            if (homeIntent != null) {
                startActivity(homeIntent);
                finish();
                return;
            }
        }

        // Reached only when no interceptor took the press and no home intent was started.
        AdManager.getInstance().releaseQuitAds();
        super.onBackPressed();
    }

    protected boolean consumeBackPress() {
        if (!backPressInterceptors.isEmpty()) {
            // for interceptors, that the later added, the first run when back key is pressed.
            ListIterator<BackPressInterceptor> iter = backPressInterceptors.listIterator(backPressInterceptors.size());
            while (iter.hasPrevious()) {
                BackPressInterceptor interceptor = iter.previous();
                if (interceptor.intercept()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * get intent to go to home page
     *
     * @return the intent to go to home page, if null, then back key is handled as usual
     */
    protected Intent getHomeIntent() {
        return null;
    }

    public void addBackPressInterceptor(BackPressInterceptor interceptor) {
        // Re-adding moves the interceptor to the end, so it runs first and is held once.
        if (backPressInterceptors.contains(interceptor)) {
            backPressInterceptors.remove(interceptor);
        }
        backPressInterceptors.add(interceptor);
    }

    public void removeBackPressInterceptor(BackPressInterceptor interceptor) {
        backPressInterceptors.remove(interceptor);
    }

    public void attachFragment(Fragment fragment) {
        // Only one fragment is tracked; a later call replaces the earlier one.
        attachedFragment = fragment;
        CallbackHub.getInstance().addCallback(networkListener);
    }

    public void detachFragment() {
        if (attachedFragment != null) {
            CallbackHub.getInstance().removeCallback(networkListener);
        }
        attachedFragment = null;
    }

    private CallbackHub.Callback2 networkListener = new CallbackHub.Callback2() {
        @Override
        public void onNotify() {
            // remove the attached fragment
            try {
                // Removal is committed only while the fragment is still added. detachFragment then
                // unregisters the listener. Exceptions from the commit, such as after state is
                // saved, are only logged.
                if (attachedFragment != null && attachedFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction()
                            .remove(attachedFragment)
                            .commitAllowingStateLoss();
                    detachFragment();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
