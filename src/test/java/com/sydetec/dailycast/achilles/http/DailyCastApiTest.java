/*
 * Each test starts a request, records what its callbacks deliver into local lists or arrays, and
 * polls those with TestSupport.await until the asynchronous answer has arrived. The server is
 * started once for the class. PageListener gives no-op callbacks and fails the test on any error,
 * so a test overrides only the callback it checks, and only the error test overrides onError to
 * expect one. Login, favourite sync and the upgrade check are verified through the stored
 * preferences, the local video table and later server listings.
 */
package com.sydetec.dailycast.achilles.http;

import static com.sydetec.dailycast.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.loaders.ChannelVideoLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.VideoListLoader;
import com.sydetec.dailycast.achilles.loaders.VideoLoader2;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.manager.favorite.UpgradeChecker;
import com.sydetec.dailycast.achilles.store.VideoDao;
import com.sydetec.dailycast.mvc.model.BaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Requests through DailyCastAPI, the loaders and AccountManager against the replacement server
 * (stubs/java/apiserver), started here on the loopback port the manifest's API_BASE_URL names.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCastApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void loginStoresTheAccount() throws Exception {
        User user = login("login-token");

        assertNotNull(user.id);
        assertEquals(user.id, AccountManager.getUser().id);
        // The stored account_user text must contain the id the server returned.
        assertTrue(DailyCastApplication.getPreferences().getString("account_user", "").contains(user.id));
    }

    @Test
    public void pagedListReachesItsLastPage() throws Exception {
        final PagedLoader<Video> loader = new VideoLoader2();
        final List<Boolean> pages = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        // Requests one page at a time with the same loader and waits for each page before asking
        // for the next. The loop ends when hasNext is false, or after 20 pages as a guard.
        do {
            // before records the page count so the wait is for this call's page and not an earlier
            // one.
            final int before = pages.size();
            loader.load(new PageListener<Video>() {
                @Override
                public void onPage(String lastPageToken, boolean hasNext, List<BaseModel> items,
                                   ListResponse<Video> response) {
                    for (Video video : response.items) {
                        ids.add(video.id);
                    }
                    pages.add(hasNext);
                }
            });
            await(new Callable<Boolean>() {
                public Boolean call() { return pages.size() > before; }
            });
        } while (pages.get(pages.size() - 1) && pages.size() < 20);

        // More than one page was fetched, the last page reported no next page, and no id appeared
        // twice across pages.
        assertTrue(pages.size() > 1);
        assertFalse(pages.get(pages.size() - 1));
        assertEquals(ids.size(), new java.util.HashSet<>(ids).size());
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() throws Exception {
        final User user = login("favourite-token");
        // The executor runs jobs in order: once this one has run, every reset queued by login has.
        final AtomicBoolean resetsDone = new AtomicBoolean();
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() { resetsDone.set(true); }
        });
        // start runs after the marker job is queued. The wait needs both the marker and the
        // favorite_video_synced flag set by the login sync.
        TaskExecutor.getInstance().start();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return resetsDone.get()
                        && DailyCastApplication.getPreferences().getBoolean("favorite_video_synced", false);
            }
        });

        Video video = new Video();
        video.id = firstTrendingVideoId();
        FavoriteVideoManager.addFavorite(video);
        // The wait ends when no favorite_videos row has synced equal to 0, that is once the
        // addition was uploaded. After that, the server's list must contain the video.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return VideoDao.queryVideos("favorite_videos", "synced=?", new String[]{"0"}, null).isEmpty();
            }
        });
        assertTrue(favouriteIds(user.id).contains(video.id));

        FavoriteVideoManager.removeFavorite(video.id);
        final String id = video.id;
        // Removal also finishes asynchronously, so the server list is requested again on each poll
        // until the id drops out.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !favouriteIds(user.id).contains(id); }
        });
    }

    @Test
    public void errorAnswerReachesTheErrorListener() throws Exception {
        // The server answers this unknown tag with 404, which must reach onError instead of
        // failing inside PageListener.
        ChannelVideoLoader loader = new ChannelVideoLoader("no-such-tag");
        final VolleyError[] error = new VolleyError[1];
        loader.load(new PageListener<Video>() {
            @Override
            public void onError(String pageToken, VolleyError e) {
                error[0] = e;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() { return error[0] != null; }
        });

        assertEquals(404, error[0].networkResponse.statusCode);
        // After an error the loader is no longer loading, so a new load can start.
        assertFalse(loader.isLoading());
    }

    @Test
    public void upgradeCheckCachesTheServerUpgrade() throws Exception {
        // The wait watches last_check_upgrade_time become non-zero. After that, the cached answer
        // must contain a versionCode field.
        UpgradeChecker.checkUpgrade();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return DailyCastApplication.getPreferences().getLong("last_check_upgrade_time", 0) > 0;
            }
        });

        assertTrue(DailyCastApplication.getPreferences().getString("last_upgrade_result", "").contains("versionCode"));
    }

    private static User login(String token) throws Exception {
        // TestSupport.serverLogin gets the user from the server for the token, and
        // AccountManager.login then stores it and queues the work that follows a login.
        User user = TestSupport.serverLogin(token);
        AccountManager.login(user);
        return user;
    }

    /**
     * Returns the id of the first item on the first page. An empty first page makes get(0) throw
     * inside the callback.
     */
    private static String firstTrendingVideoId() throws Exception {
        final List<String> ids = new ArrayList<>();
        new VideoLoader2().load(new PageListener<Video>() {
            @Override
            public void onPage(String lastPageToken, boolean hasNext, List<BaseModel> items,
                               ListResponse<Video> response) {
                ids.add(response.items.get(0).id);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids.isEmpty(); }
        });
        return ids.get(0);
    }

    /**
     * The user id is set as the loader's videoId to list that user's favourites. Only the first
     * page is read.
     */
    private static List<String> favouriteIds(String userId) throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        VideoListLoader loader = new VideoListLoader();
        loader.videoId = userId;
        loader.load(new PageListener<Video>() {
            @Override
            public void onPage(String lastPageToken, boolean hasNext, List<BaseModel> items,
                               ListResponse<Video> response) {
                for (Video video : response.items) {
                    ids.add(video.id);
                }
                done[0] = true;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() { return done[0]; }
        });
        return ids;
    }

    /**
     * onItems and onPage do nothing, while onError fails the test with the error's text.
     */
    private static class PageListener<T> implements PagedLoader.Listener<T> {
        @Override
        public void onItems(List<BaseModel> items) {
        }

        @Override
        public void onPage(String lastPageToken, boolean hasNext, List<BaseModel> items,
                           ListResponse<T> response) {
        }

        @Override
        public void onError(String pageToken, VolleyError error) {
            fail(String.valueOf(error));
        }
    }
}
