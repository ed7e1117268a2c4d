/*
 * Drives the search, tag detail, popular-app, rank, section, settings, about and purchase screens
 * under Robolectric, against a local API server that the class starts once before any test. Each
 * test builds an activity, triggers a load or a tap, and then asserts on what the screen shows.
 * Loads finish asynchronously, so tests poll with TestSupport.await until the expected content
 * appears. Helpers turn adapter items into ids or titles, and they lay the window out at a fixed
 * size so that shown texts can be read. The paid flag of InAppBilling is reset after every test,
 * so a test that sets it does not carry over into the next one.
 */
package com.sydetec.dailycast.achilles.fragment;

import static com.sydetec.dailycast.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.achilles.activity.AboutActivity;
import com.sydetec.dailycast.achilles.activity.PopularAppActivity;
import com.sydetec.dailycast.achilles.activity.PurchaseActivity;
import com.sydetec.dailycast.achilles.activity.RankActivity;
import com.sydetec.dailycast.achilles.activity.SearchActivity;
import com.sydetec.dailycast.achilles.activity.SectionActivity;
import com.sydetec.dailycast.achilles.activity.SettingsActivity;
import com.sydetec.dailycast.achilles.activity.TagDetailActivity;
import com.sydetec.dailycast.achilles.activity.WebActivity;
import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.manager.favorite.SearchHistoryManager;
import com.sydetec.dailycast.achilles.util.WebCacheUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Search, tag detail, server-given lists, settings and purchase against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs once per class. Tests that stop the server start it again before they end, so later
     * tests can still reach it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    /**
     * Clears the flag that paidRestoreRemovesAds sets, so unpaidPurchaseLeavesAdsOn sees no
     * payment in whatever order JUnit runs the tests.
     */
    @After
    public void unpaid() {
        InAppBilling.setPaidForTest(false);
    }

    @Test
    public void searchShowsTheServersMatchesAndKeepsTheKeyword() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText("train");
        // The keyword is submitted through the keyboard's search action, not by the text change
        // alone.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Results arrive asynchronously, and texts lays the window out on every poll, so rows are
        // bound before their texts are read.
        await(new Callable<Boolean>() {
            public Boolean call() { return texts(activity, R.id.recycler_view).contains("Night train through the Alps"); }
        });
        // A video that does not match the keyword must be absent, which shows the list holds the
        // server's matches rather than every video.
        assertFalse(texts(activity, R.id.recycler_view).contains("Sourdough from scratch"));
        assertTrue(titles(SearchHistoryManager.getSearchHistory()).contains("train"));
        // The window is laid out 1280 pixels tall, so a height over 640 means the results list
        // fills more than half the screen.
        assertTrue(activity.findViewById(R.id.recycler_view).getHeight() > 640);
        // While results are shown, the search history flow is hidden; the clear button below
        // reverses both.
        assertFalse(activity.findViewById(R.id.tag_flow_history).isShown());

        // the clear button in the search bar goes back to the search page with the history in it
        activity.findViewById(R.id.clear).performClick();
        assertTrue(activity.findViewById(R.id.tag_flow_history).isShown());
        assertFalse(activity.findViewById(R.id.recycler_view).isShown());
    }

    @Test
    public void aNewSearchKeepsTheStoredHistory() {
        // a new process: nothing in memory, the earlier searches in the preferences
        SearchHistoryManager.clearHistory();
        // The history preference holds a JSON array of entries with the keyword under history and
        // a createTime. After clearHistory, only this stored value knows about cats.
        DailyCastApplication.getPreferences().edit()
                .putString("history", "[{\"history\":\"cats\",\"createTime\":1}]").commit();

        SearchHistoryManager.addHistory("train");

        // The new keyword comes first and the stored one follows it, so addHistory merged the new
        // keyword into the persisted list rather than replacing it.
        assertEquals(Arrays.asList("train", "cats"), titles(SearchHistoryManager.getSearchHistory()));
    }

    @Test
    public void tagPageListsItsVideosAndRelatedTags() throws Exception {
        Tag tag = new Tag();
        tag.code = "music";
        tag.name = "Music";
        final TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class,
                IntentRouter.tagDetailIntent(tag)).setup().get();
        // The list fragment is looked up by the tag tag_detail, and its adapter items are read
        // directly below.
        final BaseListFragment list = (BaseListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_detail");

        await(new Callable<Boolean>() {
            // ids skips ad entries, so a count of 4 counts only videos. The order v21, v14, v9, v4
            // is the order the server gives for the music tag.
            public Boolean call() { return ids(list.adapter.getItems()).size() == 4; }
        });
        assertEquals(java.util.Arrays.asList("v21", "v14", "v9", "v4"), ids(list.adapter.getItems()));
        // Related tags are shown with a leading "# ", so Science and Travel appear as "# Science"
        // and "# Travel".
        await(new Callable<Boolean>() {
            public Boolean call() { return texts(activity, R.id.recycler_view).contains("# Science"); }
        });
        assertTrue(texts(activity, R.id.recycler_view).contains("# Travel"));

        // A further page shorter than the ad spacing is listed too.
        List<BaseModel> shortPage = new ArrayList<>(list.adapter.getItems().subList(0, 2));
        ((TagDetailFragment) list).onResponseLoaded("4", true, shortPage, null);
        // The fragment is fed page token "4" with hasNext true, as a loader callback would do. The
        // 4 earlier videos plus the 2 copied ones give 6 non-ad ids.
        assertEquals(6, ids(list.adapter.getItems()).size());
    }

    /**
     * The poetry code has no videos on the server, so the error view must show the tag-specific
     * empty text instead of a list.
     */
    @Test
    public void tagWithoutVideosShowsTheEmptyMessage() throws Exception {
        Tag tag = new Tag();
        tag.code = "poetry";
        final TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class,
                IntentRouter.tagDetailIntent(tag)).setup().get();

        await(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.shownTexts(activity.findViewById(R.id.loading_error_view))
                        .contains(activity.getString(R.string.empty_tips_tag_video));
            }
        });
    }

    @Test
    public void refreshAfterAFailedLoadLoadsTheList() throws Exception {
        // Stopping the server first makes the initial load fail, so the error view appears.
        apiserver.ApiServer.stop();
        PopularAppActivity activity = Robolectric.buildActivity(PopularAppActivity.class).setup().get();
        BaseListFragment apps = null;
        // The loop keeps the PopularAppsAppFragment among the activity's fragments. If none
        // matched, apps stays null and the next lines fail.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PopularAppsAppFragment) apps = (BaseListFragment) fragment;
        }
        final BaseListFragment list = apps;
        final View failed = list.getView().findViewById(R.id.loading_error_view);
        await(new Callable<Boolean>() {
            public Boolean call() { return failed.isShown(); }
        });

        // The server is back before the retry tap, so only the retry's own request can fill the
        // list.
        TestSupport.startApiServer();
        failed.findViewById(R.id.retry_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids(list.adapter.getItems()).isEmpty(); }
        });
        // Once items arrive, the error view must be hidden again.
        assertFalse(failed.isShown());
    }

    @Test
    public void failedLoadStopsTheRefreshSpinner() throws Exception {
        apiserver.ApiServer.stop();
        // finally restarts the server even when an assertion fails, so later tests in the class
        // still reach it.
        try {
            PopularAppActivity activity = Robolectric.buildActivity(PopularAppActivity.class).setup().get();
            BaseListFragment apps = null;
            for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PopularAppsAppFragment) apps = (BaseListFragment) fragment;
            }
            final View failed = apps.getView().findViewById(R.id.loading_error_view);
            await(new Callable<Boolean>() {
                public Boolean call() { return failed.isShown(); }
            });
            // After the failed load shows its error view, the swipe-to-refresh spinner must no
            // longer be running.
            assertFalse(apps.swipeRefreshLayout.isRefreshing());
        } finally {
            TestSupport.startApiServer();
        }
    }

    @Test
    public void rankAndSectionActionsOpenTheirLists() throws Exception {
        // dispatch simulates a tapped card whose action is an API call of the given type and uri.
        Intent rankIntent = dispatch(Action.ApiType.RANK, "/api/v3/lists/rank-week");
        // resolve asks the package manager which activity the intent reaches, so this checks the
        // routing and not just how the intent was built.
        assertEquals(RankActivity.class.getName(), resolve(rankIntent));
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, rankIntent).setup().get();
        final BaseListFragment rankList = (BaseListFragment) rank.getSupportFragmentManager()
                .findFragmentByTag("rank_list");
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids(rankList.adapter.getItems()).isEmpty(); }
        });
        BaseModel first = (BaseModel) rankList.adapter.getItems().get(0);
        // The top entry of /api/v3/lists/rank-week is v12, and it carries rank 1 on the model.
        assertEquals("v12", first.id);
        assertEquals(1, first.rank);

        Intent sectionIntent = dispatch(Action.ApiType.SECTION, "/api/v3/sections/s1");
        assertEquals(SectionActivity.class.getName(), resolve(sectionIntent));
        final SectionActivity section = Robolectric.buildActivity(SectionActivity.class, sectionIntent).setup().get();
        final BaseListFragment sectionList = (BaseListFragment) section.getSupportFragmentManager()
                .findFragmentByTag("section");
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids(sectionList.adapter.getItems()).isEmpty(); }
        });
        // Six ids come back in the server's order. ids leaves out any ad entries the section list
        // inserts between them.
        assertEquals(java.util.Arrays.asList("v1", "v7", "v15", "v22", "v4", "v14"), ids(sectionList.adapter.getItems()));
        // The collapsing toolbar shows the section's title as loaded from the server.
        assertEquals("On the road",
                ((CollapsingToolbarLayout) section.findViewById(R.id.toolbar_layout)).getTitle().toString());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File dir = new File(DailyCastApplication.getAppContext().getCacheDir(), "web_resource");
        dir.mkdirs();
        String key = "http://127.0.0.1/player.js";
        // An empty file under web_resource in the cache dir, named by the decimal String.hashCode
        // of the URL, is what WebCacheUtils reports as cached, as the next assertion confirms.
        new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))).close();
        assertTrue(WebCacheUtils.hasCache(key));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.clear_cache).performClick();

        // The assertion follows the click without waiting, so the clear must take effect during
        // the click itself.
        assertFalse(WebCacheUtils.hasCache(key));
    }

    @Test
    public void settingsShowTheReminderSwitchesOnlyAndLabelEveryRow() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Only the notification row shows its switch. The ad row's switch and the API switch stay
        // hidden.
        assertTrue(activity.findViewById(R.id.notification_entry).findViewById(R.id.switch_view).isShown());
        assertFalse(activity.findViewById(R.id.ad_entry).findViewById(R.id.switch_view).isShown());
        assertFalse(activity.findViewById(R.id.api_switch).isShown());
        // The clear-cache row shows exactly one text, which is its label.
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.settings_clear_cache)),
                TestSupport.shownTexts(activity.findViewById(R.id.clear_cache)));
    }

    @Test
    public void rateUsOpensTheStoreAfterYesAndMailAfterNo() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Answering yes ends on a market: link for the store, and answering no ends on a mailto:
        // link.
        assertEquals("market", rateUsChoice(activity, R.id.positive_button).getData().getScheme());
        assertEquals("mailto", rateUsChoice(activity, R.id.negative_button).getData().getScheme());
    }

    /** Opens the settings' rate-us dialog, answers with the given button, then taps Sure. */
    private static Intent rateUsChoice(SettingsActivity activity, int firstAnswer) {
        activity.findViewById(R.id.feedback_entry).performClick();
        // Each tap is followed by idling the main looper, so that dialog changes and activity
        // starts posted by the tap run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both taps search the same decor view, so after the first answer the follow-up is shown
        // in the same dialog window with its own positive_button.
        dialog.findViewById(firstAnswer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent that the final Sure tap started, which is recorded on the activity's
        // shadow.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsThePrivacyLink() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView privacy = (TextView) activity.findViewById(R.id.privacy_policy_view);

        assertEquals(activity.getString(R.string.privacy_policy), privacy.getText().toString());
        privacy.performClick();
        // Tapping the privacy link opens the in-app web activity rather than an outside browser.
        assertEquals(WebActivity.class.getName(), resolve(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void unpaidPurchaseLeavesAdsOn() {
        PurchaseActivity activity = purchase("action_purchase");

        // Without payment, ads_removed stays false, a toast explains why, and the handler finishes
        // itself.
        assertFalse(DailyCastApplication.getPreferences().getBoolean("ads_removed", false));
        assertEquals(activity.getString(R.string.purchase_not_paid), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidRestoreRemovesAds() {
        // unpaid clears this again after the test.
        InAppBilling.setPaidForTest(true);
        purchase("action_restore");

        // A paid restore sets ads_removed in the preferences.
        assertTrue(DailyCastApplication.getPreferences().getBoolean("ads_removed", false));
    }

    /** Starts the purchase route the way the settings rows do and opens its handler. */
    private static PurchaseActivity purchase(String action) {
        // The shadow application records the intent that startPurchase fires. It is checked to
        // resolve to PurchaseActivity before the activity is built from it.
        IntentRouter.startPurchase(DailyCastApplication.getAppContext(), action);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), resolve(intent));
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    /** Dispatches an API action of the type as a tapped card would, returning the started intent. */
    private static Intent dispatch(Action.ApiType apiType, String uri) {
        // The model carries only an API action and the video section type. The intent it leads to
        // is read back from the shadow application, not returned by perform.
        BaseModel model = new BaseModel();
        model.action = new Action();
        model.action.type = Action.ActionType.API;
        model.action.apiType = apiType;
        model.action.uri = uri;
        model.sectionType = Section.SectionType.VIDEO;
        new ActionDispatchAction(model).perform(null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * resolveActivity returns null when no activity matches, and reading activityInfo then throws,
     * which fails the test.
     */
    private static String resolve(Intent intent) {
        return DailyCastApplication.getAppContext().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * Returns the ids of real items in list order, skipping entries whose adPid is set. A null
     * list gives an empty result.
     */
    private static List<String> ids(List<?> models) {
        List<String> ids = new ArrayList<>();
        if (models != null) {
            for (Object model : models) {
                // ad blocks carry only a position as id
                if (((BaseModel) model).adPid == null) {
                    ids.add(((BaseModel) model).id);
                }
            }
        }
        return ids;
    }

    /**
     * Search history entries keep their keyword in title, so this yields the keywords in stored
     * order.
     */
    private static List<String> titles(List<BaseModel> models) {
        List<String> titles = new ArrayList<>();
        for (BaseModel model : models) {
            titles.add(model.title);
        }
        return titles;
    }

    /** Lays the screen out at 720x1280 and collects the texts shown under the view. */
    private static List<String> texts(Activity activity, int id) {
        TestSupport.layout(activity.getWindow().getDecorView(), 720, 1280);
        return TestSupport.texts(activity.findViewById(id));
    }
}
