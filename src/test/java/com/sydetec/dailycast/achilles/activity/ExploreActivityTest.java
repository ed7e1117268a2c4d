package com.sydetec.dailycast.achilles.activity;

import static com.sydetec.dailycast.TestSupport.await;
import static com.sydetec.dailycast.TestSupport.layout;
import static com.sydetec.dailycast.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.fragment.following.MineFollowingVideoListFragment;
import com.sydetec.dailycast.achilles.fragment.following.RecommendTagAndPeopleFragment;
import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.Notification;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;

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
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.launch_enter).performClick();
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();

        TabLayout tabs = (TabLayout) explore.findViewById(R.id.tabs);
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
        explore.selectTab(1);

        awaitTexts(explore, "On the road", "Topics", "Curious minds");
    }

    @Test
    public void followingTabRecommendsUntilTheFirstFollow() throws Exception {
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
        assertTrue(ColorUtils.calculateContrast(name.getCurrentTextColor(), color(header)) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(drawer.getItemTextColor().getDefaultColor(), color(drawer)) >= 4.5);
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Fragment followingChild(ExploreActivity explore) {
        for (Fragment tab : explore.getSupportFragmentManager().getFragments()) {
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
                return texts(layout(explore.getWindow().getDecorView(), 720, 20000)).containsAll(Arrays.asList(expected));
            }
        });
    }
}
