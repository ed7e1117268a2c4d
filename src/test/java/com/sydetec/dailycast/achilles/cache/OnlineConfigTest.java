/*
 * Checks that starting the explore screen fetches the online config and the hot keywords from the
 * test API server, then stores them. The test builds the activity and waits until both results are
 * visible before asserting on them.
 */
package com.sydetec.dailycast.achilles.cache;

import static com.sydetec.dailycast.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.manager.favorite.HotKeywordManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void homeStartFetchesAndStoresTheConfigAndHotKeywords() throws Exception {
        // setup() runs the activity through create, start and resume, which is what triggers the
        // fetches.
        Robolectric.buildActivity(ExploreActivity.class).setup();

        // Both conditions are awaited together, so the asserts run only after the config response
        // and the keyword response have each been handled.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !OnlineConfig.isInterceptWebRequest()
                        && !DailyCastApplication.getPreferences().getString("hot_keyword", "").isEmpty();
            }
        });
        // the seed's config turns request interception off; its default keyword is "train"
        assertEquals("false", OnlineConfig.getConfig("intercept_web_request", null));
        assertEquals("train", HotKeywordManager.getDefaultKeyword().title);
        // The stored keyword data holds more than the default keyword; "sourdough" is one of the
        // other entries the test expects.
        assertTrue(DailyCastApplication.getPreferences().getString("hot_keyword", "").contains("sourdough"));
    }
}
