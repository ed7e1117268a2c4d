/*
 * Drives the magazine and favourites screens end to end against the test API server. Before each
 * test a fresh server user is logged in. Screens are built with Robolectric, worked through clicks
 * and menu items, and the test waits for Volley replies with the local await. clickItem and
 * confirmActionMode walk the shared delete flow: enter delete mode, tap a row, confirm the dialog.
 * serverMagazineIds and the DailyCastAPI calls read or seed server state directly. find and byId
 * pick list entries by magazine title or by id.
 */
package com.sydetec.dailycast.achilles.fragment;

import static com.sydetec.dailycast.TestSupport.failOnError;
import static com.sydetec.dailycast.TestSupport.ids;
import static com.sydetec.dailycast.TestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.FavoriteActivity;
import com.sydetec.dailycast.achilles.activity.MagazineActivity;
import com.sydetec.dailycast.achilles.activity.MagazineDetailActivity;
import com.sydetec.dailycast.achilles.activity.MagazineEditActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.mvc.model.BaseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Magazines and favourites against the replacement server: the editor, the user's grid with its
 * delete mode, the reader's pages, and the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflater.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineTest {
    /**
     * The user logged in for the current test. Its id keys the my-magazines and favourites intents
     * and the direct server queries.
     */
    private User me;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is fixed by the manifest and other test runs may hold it for a while.
        TestSupport.startApiServer(300);
    }

    @Before
    public void signIn() throws Exception {
        TaskExecutor.getInstance().start();
        // The user comes from the server first and is then handed to AccountManager, so the app's
        // own requests go out as this user.
        me = TestSupport.serverLogin("magazine-me");
        AccountManager.login(me);
    }

    @Test
    public void newMagazineFromAVideoShowsInMyMagazines() throws Exception {
        // Only the id is set, because the edit intent needs nothing more from the video to start a
        // magazine with it.
        Video video = new Video();
        video.id = "v1";
        MagazineEditActivity editor = Robolectric.buildActivity(MagazineEditActivity.class,
                IntentRouter.videoEditIntent(video)).setup().get();
        ((EditText) editor.findViewById(R.id.magazine_title_edit)).setText("Road trips");
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // A final copy, because the anonymous Callable can capture only final locals.
        final MagazineEditActivity finished = editor;
        await(new Callable<Boolean>() {
            public Boolean call() { return finished.isFinishing(); }
        });

        // A new my-magazines screen is built here, so its list is loaded from the server after the
        // save.
        final BaseListFragment grid = myMagazinesGrid();
        await(new Callable<Boolean>() {
            public Boolean call() { return find(grid.adapter.getItems(), "Road trips") != null; }
        });
        // The magazine was made from a single video, so the server must report one video in it.
        assertEquals(1, find(grid.adapter.getItems(), "Road trips").magazine.videoCount);
    }

    @Test
    public void readerPagesFromCoverThroughEachVideoToTheEndPage() throws Exception {
        // u1/m1 name a magazine already on the server. The page titles asserted below are its
        // videos.
        Magazine magazine = new Magazine();
        magazine.indexId = "u1";
        magazine.id = "m1";
        // The pages are laid out before the videos arrive, as on a device.
        RequestQueue queue = DailyCastApplication.getRequestQueue();
        // Stopping the queue holds the video requests, so the pager is laid out with only its
        // first pages. Starting the queue again after the layout releases them.
        queue.stop();
        MagazineDetailActivity reader = Robolectric.buildActivity(MagazineDetailActivity.class,
                IntentRouter.magazineDetailIntent(magazine)).setup().get();
        layout(reader.getWindow().getDecorView(), 1080, 1920);
        queue.start();
        final ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        // cover, the three videos with the ad page after the second, and the end page
        await(new Callable<Boolean>() {
            // 6 = cover + 3 videos + 1 ad page + end page.
            public Boolean call() { return pager.getAdapter().getCount() == 6; }
        });

        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page is made current and the looper idled, so its fragment exists and is bound
            // before it is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // For a fragment pager adapter, instantiateItem hands back the fragment already made
            // for that position.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            String name = page.getClass().getSimpleName();
            // Video pages add their shown title, so the list also checks the order of the videos,
            // not only the kinds of page.
            if (page instanceof com.sydetec.dailycast.achilles.fragment.mag.VideoFragment) {
                name += ":" + ((TextView) page.getView().findViewById(R.id.title_view)).getText();
            }
            pages.add(name);
        }
        assertEquals("[CoverFragment, VideoFragment:Night train through the Alps, VideoFragment:Crossing the salt flats by bike,"
                + " MagazineAdFragment, VideoFragment:Cliffside camping, EndFragment]", pages.toString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.share_button).getVisibility());

        // the cover page shows its favourite and share actions with room to tap them
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The layout is run again after returning to the cover, so the cover's views have measured
        // sizes.
        layout(reader.getWindow().getDecorView(), 1080, 1920);
        View cover = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertTrue(cover.findViewById(R.id.layout_favorite).isShown());
        // A non-zero height means the share action has been given space, not only made visible.
        assertTrue(cover.findViewById(R.id.layout_share).getHeight() > 0);
    }

    @Test
    public void recreatedReaderStillShowsItsAdPage() throws Exception {
        Magazine magazine = new Magazine();
        magazine.indexId = "u1";
        magazine.id = "m1";
        // The controller is kept so the activity can be recreated. Position 3 is the ad page:
        // cover, two videos, then the ad.
        ActivityController<MagazineDetailActivity> reader = Robolectric.buildActivity(MagazineDetailActivity.class,
                IntentRouter.magazineDetailIntent(magazine)).setup();
        ((ViewPager) reader.get().findViewById(R.id.viewpager)).setCurrentItem(3, false);

        // recreate() destroys the activity and builds a new instance, so the pager is looked up
        // again afterwards.
        reader.recreate();
        final ViewPager pager = (ViewPager) reader.get().findViewById(R.id.viewpager);
        // the ad page after the second video shows the app's own ad again
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The ad page counts only once the pager is back to six pages and page 3 shows the
                // app's own ad text.
                return pager.getAdapter().getCount() == 6 && TestSupport.texts(
                        ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView()).contains("Trail Notes");
            }
        });
    }

    @Test
    public void readerOpenedFromAListShowsTheLoadedMagazineOnItsCover() throws Exception {
        // The list of user u1's magazines, not the signed-in user's.
        MagazineActivity list = Robolectric.buildActivity(MagazineActivity.class,
                IntentRouter.magazineIntent("u1")).setup().get();
        final BaseListFragment grid = (BaseListFragment) list.getSupportFragmentManager().findFragmentByTag("magazine");
        await(new Callable<Boolean>() {
            public Boolean call() { return find(grid.adapter.getItems(), "Trains I loved") != null; }
        });
        // Shift 0, because this list has no tiles before its magazines. Tapping the mask opens the
        // reader.
        clickItem(grid, find(grid.adapter.getItems(), "Trains I loved"), 0, R.id.mask_view);
        // The reader is built from the intent the list started, and only created. It is started
        // after its pages have arrived.
        ActivityController<MagazineDetailActivity> reader = Robolectric.buildActivity(MagazineDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).create();
        final ViewPager pager = (ViewPager) reader.get().findViewById(R.id.viewpager);
        // With the request queue running the videos may answer before the pages are first laid out.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() { return pager.getAdapter().getCount() > 1; }
        });
        // The rest of the lifecycle runs only once the pager has more than the cover page.
        reader.start().resume().visible();
        View cover = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // The cover must show the magazine's title, the string "3" and the author's name, all
        // taken from the loaded magazine.
        assertTrue(TestSupport.shownTexts(cover).containsAll(Arrays.asList("Trains I loved", "3", "Nora Finch")));
    }

    @Test
    public void readerWithoutAMagazineCloses() {
        // No intent, so the reader has no magazine to show.
        MagazineDetailActivity reader = Robolectric.buildActivity(MagazineDetailActivity.class).setup().get();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void deletingAMagazineRemovesItFromTheServer() throws Exception {
        Magazine magazine = new Magazine();
        magazine.title = "To delete";
        magazine.cover = new MagazineCover();
        // A one-slot array lets the listener hand back the created magazine, since the anonymous
        // class can't assign a local.
        final Magazine[] created = new Magazine[1];
        // The magazine is created on the server directly, with only a title and an empty cover, so
        // the grid has something to delete.
        DailyCastAPI.createMagazine(null, magazine, new Response.Listener<Magazine>() {
            @Override
            public void onResponse(Magazine response) {
                created[0] = response;
            }
        }, failOnError());
        await(new Callable<Boolean>() {
            public Boolean call() { return created[0] != null; }
        });

        final MagazineActivity activity = Robolectric.buildActivity(MagazineActivity.class,
                IntentRouter.myMagazineIntent(me.id)).setup().get();
        final BaseListFragment grid = (BaseListFragment) activity.getSupportFragmentManager().findFragmentByTag("magazine");
        await(new Callable<Boolean>() {
            public Boolean call() { return find(grid.adapter.getItems(), "To delete") != null; }
        });
        // This menu item puts the grid into delete mode, where a row tap selects the row instead
        // of opening it.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        // Shift 1, because in the user's own grid one tile comes before the magazines.
        clickItem(grid, find(grid.adapter.getItems(), "To delete"), 1, R.id.mask_view);
        // The single-item message is expected because exactly one magazine is selected.
        confirmActionMode(activity, activity.getString(R.string.dialog_delete_message_single));

        // The server is checked first, then the grid, so a row dropped only on the client does not
        // pass the test.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !serverMagazineIds().contains(created[0].id); }
        });
        await(new Callable<Boolean>() {
            public Boolean call() { return find(grid.adapter.getItems(), "To delete") == null; }
        });
    }

    @Test
    public void favouritesListVideosAndMagazinesAndRemoveThem() throws Exception {
        // One flag per request. Both favourites must be stored before the screen opens, or its
        // lists may load without them.
        final boolean[] done = new boolean[2];
        DailyCastAPI.favoriteVideos(null, me.id, Arrays.asList("v5"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                done[0] = true;
            }
        }, failOnError());
        Magazine magazine = new Magazine();
        magazine.indexId = "u2";
        magazine.id = "m2";
        DailyCastAPI.favoriteMagazines(null, me.id, Arrays.asList(magazine), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                done[1] = true;
            }
        }, failOnError());
        await(new Callable<Boolean>() {
            public Boolean call() { return done[0] && done[1]; }
        });

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                IntentRouter.favoriteIntent(me.id)).setup().get();
        // The order of the two fragments in the manager is not relied on; each one is picked by
        // its type.
        BaseListFragment first = (BaseListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        BaseListFragment second = (BaseListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        final BaseListFragment videos = first instanceof FavoriteVideoFragment ? first : second;
        final BaseListFragment magazines = first instanceof FavoriteVideoFragment ? second : first;
        await(new Callable<Boolean>() {
            public Boolean call() { return ids(videos.adapter.getItems()).contains("v5"); }
        });
        await(new Callable<Boolean>() {
            public Boolean call() { return ids(magazines.adapter.getItems()).contains("m2"); }
        });

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        // Video rows are selected through their check view and magazine rows through their mask.
        // Both have shift 0.
        clickItem(videos, byId(videos.adapter.getItems(), "v5"), 0, R.id.check_view);
        confirmActionMode(activity, activity.getResources().getQuantityString(R.plurals.removeFavoriteVideos, 1));
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids(videos.adapter.getItems()).contains("v5"); }
        });

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // After switching to the magazines tab, idling lets the switch settle before delete mode
        // is entered there.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        clickItem(magazines, byId(magazines.adapter.getItems(), "m2"), 0, R.id.mask_view);
        confirmActionMode(activity, activity.getResources().getQuantityString(R.plurals.removeFavoriteMagazines, 1));
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids(magazines.adapter.getItems()).contains("m2"); }
        });
    }

    /**
     * Each call builds a new activity, so the grid loads afresh from the server.
     */
    private BaseListFragment myMagazinesGrid() {
        MagazineActivity activity = Robolectric.buildActivity(MagazineActivity.class,
                IntentRouter.myMagazineIntent(me.id)).setup().get();
        return (BaseListFragment) activity.getSupportFragmentManager().findFragmentByTag("magazine");
    }

    /** Taps a view of the item's row (shifted by the tiles before the items), laying the list out first. */
    private static void clickItem(BaseListFragment list, BaseModel item, int shift, int viewId) {
        // A 4000 px tall layout lets the recycler attach rows for the items. Only attached
        // children are searched, and an item with no attached row fails the test.
        RecyclerView recycler = (RecyclerView) layout(list.getView().findViewById(R.id.recycler_view), 1080, 4000);
        // Adapter position = header rows + leading tiles + index in the items. For example, 1
        // header, shift 1 and index 0 give position 2.
        int position = list.wrapperAdapter.getHeaderCount() + shift + list.adapter.getItems().indexOf(item);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (recycler.getChildAdapterPosition(child) == position) {
                child.findViewById(viewId).performClick();
                return;
            }
        }
        fail("no row for " + item.id);
    }

    /** Taps the action mode's delete item, checks the dialog's message, then taps its positive button. */
    private static void confirmActionMode(android.app.Activity activity, String message) {
        activity.getWindow().getDecorView().findViewById(R.id.action_done).performClick();
        // The dialog is looked up as the most recently shown one, and its message must be among
        // its shown texts.
        assertTrue(TestSupport.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
    }

    /**
     * Reads the user's magazines straight from the server, newest first. Only the first 50 are
     * returned.
     */
    private List<String> serverMagazineIds() throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        DailyCastAPI.loadUserMagazinesSorted(null, me.id, null, 50, SortType.CREATE_TIME_DESC,
                new Response.Listener<ListResponse<Magazine>>() {
                    @Override
                    public void onResponse(ListResponse<Magazine> response) {
                        for (Magazine magazine : response.items) {
                            ids.add(magazine.id);
                        }
                        done[0] = true;
                    }
                }, failOnError());
        await(new Callable<Boolean>() {
            public Boolean call() { return done[0]; }
        });
        return ids;
    }

    /**
     * Returns the first model whose magazine has this title. Models with no magazine are skipped,
     * and a null list or no match gives null.
     */
    private static BaseModel find(List<BaseModel> models, String title) {
        if (models != null) {
            for (BaseModel model : models) {
                if (model.magazine != null && title.equals(model.magazine.title)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first model with this id, or null when none matches.
     */
    private static BaseModel byId(List<BaseModel> models, String id) {
        for (BaseModel model : models) {
            if (id.equals(model.id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, where Volley delivers, until the condition holds (10 s at most). The
     * clock moves on too, so frames (layout, view posts) run as on a device.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.await(condition, 10, 10);
    }
}
