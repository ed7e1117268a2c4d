/*
 * Keeps the local favorite_videos table and the server's favorite videos for the signed-in user in
 * step, keyed by a single video id. A preference flag, favorite_video_synced, marks a completed
 * pull: syncIfNeeded checks it on TaskExecutor, and resetSync clears it together with the table.
 * Listeners are held weakly and may be added or removed only on the main thread. onSynced and
 * onReset are posted to the main handler, while onFavoriteChanged runs on whichever thread changed
 * the favorite.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.store.VideoDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地收藏夹与服务器的同步。
 * <p/>
 * 添加收藏时，首先插入到{@code favorite_videos}表，然后异步上传未同步的记录。
 * <p/>
 * 从服务器获取收藏的Video时，按页存入{@code favorite_videos}表，之后可以使用{@link VideoDao}的方法查询出来。
 * <p/>
 * 删除收藏时，本地先删除，然后同步删除服务器的数据。
 */
public class FavoriteVideoManager {
    public interface Listener {
        void onSynced();

        void onFavoriteChanged(String id, boolean favorite);

        void onReset();
    }

    private static final AtomicBoolean synced = new AtomicBoolean(false);
    /**
     * Weak references keep a registered listener from being held alive here. They compare by
     * identity, so adding the same listener twice gives two entries, and removeListener removes
     * both.
     */
    private static final Set<WeakReference<Listener>>  listeners = new HashSet<>();

    /**
     * 标记为收藏，存入本地{@code favorite_videos}表，并异步上传
     */
    public static void addFavorite(Video video) {
        video.favorited = true;
        // Saved with false, while server rows and confirmed uploads are saved with true.
        // loadUnsynced picks rows whose synced column is 0.
        VideoDao.saveVideo("favorite_videos", video, false);
        notifyFavoriteChanged(video.id, true);
        scheduleUpload();
    }

    /**
     * 从本地收藏夹删除，并同时删除服务器中的记录
     */
    public static void removeFavorite(String id) {
        VideoDao.deleteVideo("favorite_videos", id);
        notifyFavoriteChanged(id, false);
        List<String> mids = new ArrayList<>();
        mids.add(id);
        // Requires a logged-in user, because getUser().id is read directly. With null callbacks, a
        // failed server delete leaves the server copy in place.
        DailyCastAPI.unfavoriteVideos(null, AccountManager.getUser().id, mids, null, null);
    }

    /**
     * NOTE: 仅仅本地删除操作，而不删除服务器中的记录
     */
    public static void removeFavorites(List<String> mids) {
        VideoDao.deleteVideos("favorite_videos", mids);
        // Listeners get one onFavoriteChanged per id, after all the rows have been deleted.
        for (String id : mids) {
            notifyFavoriteChanged(id, false);
        }
    }

    public static boolean isFavorite(String id) {
        return VideoDao.isFavoriteVideo(id);
    }

    public static void syncIfNeeded() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences preferences = DailyCastApplication.getPreferences();
                // After a full pull sets this flag, later calls do nothing until resetSync.
                if (!preferences.getBoolean("favorite_video_synced", false)) {
                    syncIfLoggedIn();
                }
            }
        });
    }

    public static void resetSync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DailyCastApplication.getPreferences().edit().putBoolean("favorite_video_synced", false)
                        .apply();
                // The flag and the table are both cleared before onReset is posted, so a listener
                // that reloads in onReset sees an empty table.
                VideoDao.deleteWhere("favorite_videos", null, null);
                notifyReset();
            }
        });
    }

    public static void addListener(Listener listener) {
        // Throws IllegalStateException when called off the main thread, which is also where the
        // posted notifications walk the set.
        checkMainThread();
        listeners.add(new WeakReference<>(listener));
    }

    public static void removeListener(Listener listener) {
        checkMainThread();
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            Listener l = iterator.next().get();
            // Removes the given listener and, in the same pass, every entry whose listener was
            // collected.
            if (l == null || l == listener) {
                iterator.remove();
            }
        }
    }

    private static void notifyReset() {
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<Listener> ref = iterator.next();
                    Listener                l   = ref.get();
                    if (l == null) {
                        iterator.remove();
                        continue;
                    }
                    l.onReset();
                }
            }
        });
    }

    private static void checkMainThread() {
        // Compares the current thread's Looper with the main Looper. A thread without a Looper
        // gets null here and fails too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("SubscribeManager must be invoked from the main thread.");
        }
    }

    private static void syncIfLoggedIn() {
        if (AccountManager.getUser() != null) {
            fetchPage(null);
        }
    }

    /**
     * 从服务器同步收藏的Video，存入本地收藏列表中
     * @param pageToken 服务器的翻页Token。首先获取第一页，然后根据翻页Token请求更多。
     */
    private static void fetchPage(String pageToken) {
        DailyCastAPI.loadFavoriteVideos(null, AccountManager.getUser().id, pageToken, 50,
                new com.android.volley.Response.Listener<ListResponse<Video>>() {
                    @Override
                    public void onResponse(ListResponse<Video> response) {
                        // An empty or missing item list ends the sync just like a missing next
                        // token: the flag is set and onSynced is posted.
                        if (response.items == null || response.items.size() == 0) {
                            DailyCastApplication.getPreferences().edit()
                                    .putBoolean("favorite_video_synced", true).apply();
                            notifySynced();
                            return;
                        }
                        List<Video> tmp = new LinkedList<>();
                        for (Video video : response.items) {
                            // Adding at the head reverses each page: A, B, C from the server is
                            // saved as C, B, A. The pages themselves are saved in request order.
                            tmp.add(0, video);
                        }
                        VideoDao.saveVideos("favorite_videos", tmp, true);

                        String nextPageToken = response.nextPageToken;
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            // Each page of 50 is requested only after the previous one has been
                            // saved.
                            fetchPage(nextPageToken);
                        } else {
                            DailyCastApplication.getPreferences().edit()
                                    .putBoolean("favorite_video_synced", true).apply();
                            notifySynced();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A failed page still posts onSynced, but the flag stays false, so the
                        // next syncIfNeeded restarts from the first page. Pages already saved stay
                        // in the table.
                        notifySynced();
                    }
                });
    }

    private static void notifySynced() {
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<Listener> ref = iterator.next();
                    Listener                l   = ref.get();
                    if (l == null) {
                        iterator.remove();
                        continue;
                    }
                    l.onSynced();
                }
            }
        });
    }

    private static void scheduleUpload() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadUnsynced();
            }
        });
    }

    private static void uploadUnsynced() {
        final List<Video> unsynced = loadUnsynced();
        if (!unsynced.isEmpty()) {
            List<String> mids = new ArrayList<>();
            for (Video video : unsynced) {
                // Only ids go to the server.
                mids.add(video.id);
            }
            DailyCastAPI.favoriteVideos(null, AccountManager.getUser().id, mids, new com.android.volley.Response.Listener<String>
                    () {
                @Override
                public void onResponse(String response) {
                    List<Video> sent = new ArrayList<>();
                    for (Video video : unsynced) {
                        // Rows removed while the request was in flight are skipped, so marking the
                        // rest synced does not bring deleted favorites back.
                        if (VideoDao.isFavoriteVideo(video.id)) {
                            sent.add(video);
                        }
                    }
                    VideoDao.saveVideos("favorite_videos", sent, true);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
        }
    }

    private static List<Video> loadUnsynced() {
        List<Video> list = VideoDao.queryVideos("favorite_videos", "synced=?", new String[]{"0"},
                null);
        return list;
    }

    private static void notifyFavoriteChanged(String id, boolean favorite) {
        // Called directly, so listeners run on the thread that called addFavorite, removeFavorite
        // or removeFavorites.
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<Listener> ref = iterator.next();
            Listener                l   = ref.get();
            if (l == null) {
                iterator.remove();
                continue;
            }
            l.onFavoriteChanged(id, favorite);
        }
    }
}
