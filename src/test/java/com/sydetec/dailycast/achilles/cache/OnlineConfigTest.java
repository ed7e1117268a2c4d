package com.sydetec.dailycast.achilles.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.manager.favorite.HotKeywordManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    @BeforeClass
    public static void startServer() throws Exception {
        apiserver.ApiServer.start(18089);
    }

    @Test
    public void homeStartFetchesAndStoresTheConfigAndHotKeywords() throws Exception {
        Robolectric.buildActivity(ExploreActivity.class).setup();

        long deadline = System.currentTimeMillis() + 10000;
        while (OnlineConfig.isInterceptWebRequest()
                || DailyCastApplication.getPreferences().getString("hot_keyword", "").isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the seed's config turns request interception off; its default keyword is "train"
        assertEquals("false", OnlineConfig.getConfig("intercept_web_request", null));
        assertEquals("train", HotKeywordManager.getDefaultKeyword().title);
        assertTrue(DailyCastApplication.getPreferences().getString("hot_keyword", "").contains("sourdough"));
    }
}
