/*
 * Exercises ExploreActivity against the local API server, started once for the class: the tabs and
 * feed, the explore sections, deep links, the following tab, notification dispatch and the
 * drawer's colours. Most tests build the activity, select a tab, then poll through await or
 * awaitTexts, which pump the main looper until Volley's responses have filled the lists. On every
 * poll the helpers lay the decor view out at 720 by 20000 pixels, so a RecyclerView binds rows for
 * the whole list and their texts can be searched. Fragments are found by walking the support
 * fragment manager rather than by id or tag.
 */
package com.sydetec.dailycast.achilles.activity;

import static com.sydetec.dailycast.TestSupport.await;
import static com.sydetec.dailycast.TestSupport.findType;
import static com.sydetec.dailycast.TestSupport.layout;
import static com.sydetec.dailycast.TestSupport.shownTexts;
import static com.sydetec.dailycast.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.fragment.ExploreFragment;
import com.sydetec.dailycast.achilles.fragment.PlayerFragment;
import com.sydetec.dailycast.achilles.fragment.following.MineFollowingVideoListFragment;
import com.sydetec.dailycast.achilles.fragment.following.RecommendTagAndPeopleFragment;
import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.Notification;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.view.v3.BannerViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The home screen and its drawer against the replacement API server (stubs/java/apiserver, seed
 * stubs/apiserver/seed.json) on the loopback port the manifest's API_BASE_URL names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflater.class)
public class ExploreActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void enteringFromWelcomeShowsTheTabsWithTheServersFeed() throws Exception {
        // The click only records the intent it starts; the home screen is then built from that
        // very intent, following the real entry path.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.launch_enter).performClick();
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();

        TabLayout tabs = (TabLayout) explore.findViewById(R.id.tabs);
        // The tab titles are checked straight after setup, so the tabs must exist before any
        // server data arrives.
        assertEquals(3, tabs.getTabCount());
        assertEquals("FEED", tabs.getTabAt(0).getText());
        assertEquals("EXPLORE", tabs.getTabAt(1).getText());
        assertEquals("FOLLOWING", tabs.getTabAt(2).getText());
        // the seed's pinned event card and its other event card
        awaitTexts(explore, "Welcome to DailyCast", "Staff picks");
    }

    @Test
    public void exploreTabListsTheServersSections() throws Exception {
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        // Index 1 is the explore tab; index 0 is the feed and 2 the following tab.
        explore.selectTab(1);

        awaitTexts(explore, "On the road", "Topics", "Curious minds");
    }

    @Test
    public void aVideoAddressOpensThePlayer() throws Exception {
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dailycast://home/videos/v21"))).setup().get();

        await(new Callable<Boolean>() {
            public Boolean call() {
                return explore.getSupportFragmentManager().findFragmentByTag("player") instanceof PlayerFragment;
            }
        });
    }

    /** On the start command's screen size, where the first section is in the window. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeOpensAgainAfterAnEarlierOneIsDestroyed() throws Exception {
        // The first home stays alive while a second opens, so both share whatever sections the app
        // keeps between them.
        ActivityController<ExploreActivity> first = openExploreTab();
        openExploreTab();
        // its release reaches the sections the second home shows
        first.pause().stop().destroy();

        // This open passes only if awaitTexts still finds "Topics" after the first home's
        // teardown; otherwise await fails with "timed out" after 10 s.
        openExploreTab();
    }

    @Test
    public void exploreBannerPagesAreShown() throws Exception {
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        explore.selectTab(1);

        await(new Callable<Boolean>() {
            public Boolean call() {
                // The layout is redone on every poll because banner pages arrive with the data; a
                // first page with a height above 0 shows it was measured and laid out, not just
                // added.
                View pager = findType(layout(explore.getWindow().getDecorView(), 720, 20000), BannerViewPager.class);
                return pager != null && ((ViewGroup) pager).getChildCount() > 0
                        && ((ViewGroup) pager).getChildAt(0).getHeight() > 0;
            }
        });
    }

    @Test
    public void aTopicCardInExploreOpensItsTopic() throws Exception {
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        explore.selectTab(1);
        final View[] card = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The assignment inside the condition keeps the found card, so it can be clicked
                // after the wait.
                return (card[0] = shownCard(layout(explore.getWindow().getDecorView(), 720, 20000),
                        "Journeys that take their time.")) != null;
            }
        });

        card[0].performClick();
        Intent next = shadowOf(explore).getNextStartedActivity();
        // The topic screen is addressed by its data string alone, and the Topic itself travels as
        // the serializable extra "topic"; "t1" is the id the server gives that card's topic.
        assertEquals("dailycast://topic", next.getDataString());
        assertEquals("t1", ((Topic) next.getSerializableExtra("topic")).id);
    }

    @Test
    public void exploreAdSlotGetsTheAppsOwnAd() throws Exception {
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        explore.selectTab(1);
        // Waiting for "Topics" first makes sure the list holds server data before it is scrolled.
        awaitTexts(explore, "Topics");
        final RecyclerView list = (RecyclerView) exploreTab(explore).getView().findViewById(R.id.recycler_view);

        // the slot after the banner, the entries and the first section, scrolled into the window
        list.scrollToPosition(3);
        // A clockMillis of 50 moves the clock on each round so the scroll and the ad card's view
        // posts run, and the 20 ms sleep lets the ad request's network work progress.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() { return shownTexts(list).contains("Trail Notes"); }
        }, 50, 20);
    }

    @Test
    public void followingTabRecommendsUntilTheFirstFollow() throws Exception {
        // serverLogin fetches a user for the token "home-test"; logging it in before the activity
        // is built makes the following tab take its signed-in path.
        AccountManager.login(TestSupport.serverLogin("home-test"));
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class).setup();
        final ExploreActivity explore = controller.get();
        explore.selectTab(2);
        await(new Callable<Boolean>() {
            public Boolean call() { return followingChild(explore) instanceof RecommendTagAndPeopleFragment; }
        });

        Tag tag = new Tag();
        tag.code = "travel";
        tag.name = "Travel";
        TagFollowManager.follow(tag);
        // The tab is expected to read follows again on resume, so pause and resume after following
        // a tag must swap the recommendations for the followed-videos list.
        controller.pause().resume();

        await(new Callable<Boolean>() {
            public Boolean call() { return followingChild(explore) instanceof MineFollowingVideoListFragment; }
        });
    }

    @Test
    public void notificationActionIsDispatched() throws Exception {
        Notification notification = new Notification();
        notification.title = "New topic";
        notification.action = new Action();
        notification.action.type = Action.ActionType.INTENT_URI;
        notification.action.uri = "dailycast://topic/t1";
        // notificationIntent wraps the notification; on create the activity must act on its
        // INTENT_URI action by starting an intent whose data is the action's uri.
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class,
                IntentRouter.notificationIntent(notification)).setup().get();

        Intent next = shadowOf(explore).getNextStartedActivity();
        assertEquals("dailycast://topic/t1", next.getDataString());
    }

    @Test
    public void drawerTextsStandOutFromTheirBackgrounds() throws Exception {
        AccountManager.login(TestSupport.serverLogin("drawer-test"));
        NavigationView drawer = (NavigationView) Robolectric.buildActivity(ExploreActivity.class).setup().get()
                .findViewById(R.id.nav_view);
        View header = drawer.getHeaderView(0);
        TextView name = (TextView) header.findViewById(R.id.channel_name_view);

        assertEquals(AccountManager.getUser().name, name.getText().toString());
        // calculateContrast returns a ratio from 1 (identical colours) to 21 (black on white);
        // both the header's channel name and the drawer's item text must reach at least 4.5
        // against their backgrounds.
        assertTrue(ColorUtils.calculateContrast(name.getCurrentTextColor(), color(header)) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(drawer.getItemTextColor().getDefaultColor(), color(drawer)) >= 4.5);
    }

    private static int color(View view) {
        // A background that is not a plain ColorDrawable throws ClassCastException here, which
        // fails the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static ActivityController<ExploreActivity> openExploreTab() throws Exception {
        // Each call builds a new activity and blocks until its explore tab shows "Topics"; the
        // controller is returned so the caller can drive its lifecycle.
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class).setup();
        controller.get().selectTab(1);
        awaitTexts(controller.get(), "Topics");
        return controller;
    }

    private static Fragment exploreTab(ExploreActivity explore) {
        // Returns the first ExploreFragment among the top-level fragments, or null, in which case
        // the caller's getView() throws and the test fails.
        for (Fragment tab : explore.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ExploreFragment) {
                return tab;
            }
        }
        return null;
    }

    /** The shown card (R.id.card_view) holding the text, laid out with a height. */
    private static View shownCard(View view, String text) {
        // A hidden view ends the search of its whole subtree, so cards on pages or tabs not shown
        // are never matched.
        if (!view.isShown()) {
            return null;
        }
        // The height check makes sure the card was laid out, so the later performClick lands on a
        // real row.
        if (view.getId() == R.id.card_view && view.getHeight() > 0 && shownTexts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownCard(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Fragment followingChild(ExploreActivity explore) {
        for (Fragment tab : explore.getSupportFragmentManager().getFragments()) {
            // The following tab is recognised as the top-level fragment whose view holds
            // R.id.content and whose child manager has a fragment list; its first non-null child
            // is returned.
            if (tab != null && tab.getView() != null && tab.getView().findViewById(R.id.content) != null
                    && tab.getChildFragmentManager().getFragments() != null) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** Lays the whole screen out, tall enough for every list row, until all the texts are on it. */
    private static void awaitTexts(final ExploreActivity explore, final String... expected) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // containsAll needs every expected text on screen at the same time; their order
                // and any duplicates do not matter.
                return texts(layout(explore.getWindow().getDecorView(), 720, 20000)).containsAll(Arrays.asList(expected));
            }
        });
    }
}
