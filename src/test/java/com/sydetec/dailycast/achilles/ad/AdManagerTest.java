/*
 * Tests AdManager, AdBinder and AdViewContainer. The feed slot falls back to the server's own ad,
 * and a Facebook native ad cached in AdManager is served within 30 minutes and destroyed after.
 * The home feed has no ad card once ads are removed, and tapping an app ad opens its store
 * address. The tests share the AdManager singleton and AppPrefs' static state; the After hook
 * clears the ads-removed flag's loaded marker so each test reads that flag afresh.
 */
package com.sydetec.dailycast.achilles.ad;

import static com.sydetec.dailycast.TestSupport.findType;
import static com.sydetec.dailycast.TestSupport.layout;
import static com.sydetec.dailycast.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.model.BaseModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The ad chain (Facebook and Google stand-ins answer "no fill", so the app's own server ads come
 * last), the 30-minute cache, no feed ads once ads are removed, and the tap on an app ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    /** AppPrefs keeps the ads flag in a static; the next test reads the (reset) preferences again. */
    @After
    public void forgetAdsRemoved() throws Exception {
        // The field is private, so reflection is needed; once it is false, AppPrefs reads the
        // preferences again instead of keeping the value an earlier removeAds set.
        Field loaded = AppPrefs.class.getDeclaredField("adsRemovedLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    @Test
    public void feedSlotShowsServerAdAfterBothSdksReportNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton is initialised before binding, since AdBinder draws its ads from it.
        AdManager.getInstance().init(activity.getApplicationContext());
        AdViewContainer container = attachedCard(activity);
        BaseModel model = new BaseModel();
        model.adPid = "feed";
        // The placement "feed" and position 1 select the feed slot; the same position 1 is passed
        // to bind.
        model.position = 1;

        new AdBinder().bind(container, model, 1);

        TextView title = (TextView) container.findViewById(R.id.title_view);
        // Up to 1000 rounds of 10 ms, about 10 s, until the title gets any text; the assert then
        // checks that this first text is the server's ad.
        for (int i = 0; title.getText().length() == 0 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Trail Notes", title.getText().toString());
    }

    // AdHolder and AdManager read System.currentTimeMillis(); Robolectric routes it to the clock
    // idleFor advances only in instrumented classes.
    @Test
    @Config(instrumentedPackages = "com.sydetec.dailycast.achilles.ad.")
    public void cachedAdIsReusedWithinThirtyMinutesAndDroppedAfter() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance();
        manager.init(context);
        CountingNativeAd ad = new CountingNativeAd(context);
        // putFeedFbAd is private; calling it by reflection places the ad under position 7 without
        // any network load.
        Method put = AdManager.class.getDeclaredMethod("putFeedFbAd", int.class, NativeAd.class);
        put.setAccessible(true);
        put.invoke(manager, 7, ad);

        // After 29 minutes, still inside the 30-minute window, the same instance must come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertSame(ad, manager.popFacebookAd(7, "feed"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Two more minutes make 31 in total, past the window, so no ad is returned and the expired
        // ad must have been destroyed exactly once.
        assertNull(manager.popFacebookAd(7, "feed"));
        assertEquals(1, ad.destroyed);
    }

    @Test
    public void feedHasNoAdSlotWhenAdsAreRemoved() throws Exception {
        // Ads are removed before the activity is built, so the feed is assembled with ads already
        // off.
        AppPrefs.removeAds();
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        View decor = explore.getWindow().getDecorView();

        // a video card of the seed's feed
        for (int i = 0; !hasView(decor, "Choir in a cave") && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The layout is redone each round so rows bound since the last one exist when hasView
            // searches.
            layout(decor, 720, 20000);
        }
        assertTrue(hasView(decor, "Choir in a cave"));
        // With null, hasView looks for any AdViewContainer, so this asserts the feed holds no ad
        // card at all.
        assertFalse(hasView(decor, null));
    }

    @Test
    public void tappingAppAdOpensItsStoreAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        AdViewContainer container = attachedCard(activity);
        DailyCastAd ad = new DailyCastAd();
        ad.type = DailyCastAd.AdType.APP;
        ad.title = "Trail Notes";
        ad.actionText = "Install";
        ad.icon = new com.sydetec.dailycast.achilles.http.model.Image();
        ad.actionUrl = "https://play.google.com/store/apps/details?id=com.example.trailnotes";
        container.setDailycastAd(ad);
        shadowOf(Looper.getMainLooper()).idle();

        container.performClick();

        // The start is read from the application's shadow rather than the activity's, since the
        // activity's shadow would not record a start made through the application.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.trailnotes", intent.getDataString());
    }

    /** A TextView with this text, or with null an ad card, anywhere under view. */
    private static boolean hasView(View view, String text) {
        return text == null ? findType(view, AdViewContainer.class) != null : texts(view).contains(text);
    }

    private static AdViewContainer attachedCard(Activity activity) {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The card is added to a parent in the activity's window and posted work is run, so its
        // views are attached before anything is bound to them.
        AdViewContainer container = AdViewContainer.inflateBigCover(parent);
        parent.addView(container);
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /**
     * Counts destroy calls instead of releasing anything, so the test can see how often the cache
     * dropped the ad.
     */
    private static class CountingNativeAd extends NativeAd {
        int destroyed;

        CountingNativeAd(Context context) {
            super(context, "test");
        }

        @Override
        public void destroy() {
            destroyed++;
        }
    }
}
