/*
 * Mirrors the signed-in user's favorite magazines between the local favorite_magazines table and
 * the server, and tells weakly held listeners about changes. Adding saves the row locally,
 * notifies listeners and uploads pending rows on TaskExecutor. Removing deletes locally, notifies
 * listeners and sends an unfavorite request whose result is ignored. syncIfNeeded pulls the server
 * list page by page until a preference flag records a full sync, and resetSync clears that flag
 * and the table. Magazines are keyed by the pair of id and indexId throughout. onSynced and
 * onReset are posted to the main handler, while onFavoriteChanged runs on the caller's thread.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.store.MagazineDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FavoriteMagazineManager {
    public interface Listener {
        void onSynced();

        void onFavoriteChanged(String id, String indexId, boolean favorite);

        void onReset();
    }

    private static final AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * A HashSet of WeakReference compares references by identity, so adding a listener twice
     * yields two entries. No method removes a listener; an entry goes only after its listener is
     * collected and a notification passes over it.
     */
    private static final Set<WeakReference<Listener>> listeners = new HashSet<>();

    public static void addListener(Listener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public static void addFavorite(Magazine magazine) {
        magazine.favorited = true;
        // Saved with false, while server rows and confirmed uploads are saved with true.
        // loadUnsynced selects rows whose synced column is 0.
        MagazineDao.saveMagazine("favorite_magazines", magazine, false);
        notifyFavoriteChanged(magazine.id, magazine.indexId, true);
        scheduleUpload();
    }

    public static void removeFavorite(String magazineId, String indexId) {
        MagazineDao.deleteMagazine("favorite_magazines", magazineId, indexId);
        notifyFavoriteChanged(magazineId, indexId, false);
        List<Magazine> list = new ArrayList<>();
        Magazine magazine = new Magazine();
        magazine.id = magazineId;
        magazine.indexId = indexId;
        list.add(magazine);
        // Needs a logged-in user, because getUser().id is read directly. With null callbacks, a
        // failed server delete is not retried.
        DailyCastAPI.unfavoriteMagazines(null, AccountManager.getUser().id, list, null, null);
    }

    public static void syncIfNeeded() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences preferences = DailyCastApplication.getPreferences();
                // Once the flag is true this does nothing until resetSync sets it back to false.
                if (!preferences.getBoolean("favorite_magazine_synced", false)) {
                    syncIfLoggedIn();
                }
            }
        });
    }

    public static boolean isFavorite(String magazineId, String indexId) {
        return MagazineDao.isFavoriteMagazine(magazineId, indexId);
    }

    public static void resetSync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DailyCastApplication.getPreferences().edit().putBoolean("favorite_magazine_synced", false)
                        .apply();
                // Runs on TaskExecutor, and onReset is posted only after the rows are deleted.
                MagazineDao.deleteWhere("favorite_magazines", null, null);
                notifyReset();
            }
        });
    }

    private static void notifyReset() {
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<Listener> ref = iterator.next();
                    Listener l = ref.get();
                    if (l == null) {
                        iterator.remove();
                        continue;
                    }
                    l.onReset();
                }
            }
        });
    }

    private static void syncIfLoggedIn() {
        if (AccountManager.getUser() != null) {
            // A null token requests the first page.
            fetchPage(null);
        }
    }

    private static void fetchPage(String pageToken) {
        // Requests 50 items per page. Each successful page with a next token calls fetchPage
        // again, so pages are fetched one after another rather than in parallel.
        DailyCastAPI.loadFavoriteMagazines(null, AccountManager.getUser().id, pageToken, 50,
                new com.android.volley.Response.Listener<ListResponse<Magazine>>() {
                    @Override
                    public void onResponse(ListResponse<Magazine> response) {
                        // An empty page ends the sync just as a missing next token does: the flag
                        // is set and listeners hear onSynced.
                        if (response.items == null || response.items.size() == 0) {
                            DailyCastApplication.getPreferences().edit()
                                    .putBoolean("favorite_magazine_synced", true).apply();
                            notifySynced();
                            return;
                        }
                        List<Magazine> tmp = new LinkedList<>();
                        for (Magazine magazine : response.items) {
                            // Inserting each item at the head reverses the page: server order A,
                            // B, C is saved as C, B, A.
                            tmp.add(0, magazine);
                        }
                        MagazineDao.saveMagazines("favorite_magazines", tmp, true);

                        String nextPageToken = response.nextPageToken;
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            fetchPage(nextPageToken);
                        } else {
                            DailyCastApplication.getPreferences().edit()
                                    .putBoolean("favorite_magazine_synced", true).apply();
                            notifySynced();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A failed page still sends onSynced, so listeners hear that the sync
                        // ended either way. The flag stays false, so the next syncIfNeeded starts
                        // again from the first page, and pages already saved stay in the table.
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
                    Listener l = ref.get();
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
        final List<Magazine> unsynced = loadUnsynced();
        if (!unsynced.isEmpty()) {
            // Only id and indexId are copied into the request objects, so the upload carries only
            // the keys.
            List<Magazine> magazines = new ArrayList<>();
            for (Magazine magazine : unsynced) {
                Magazine newMagazine = new Magazine();
                newMagazine.id = magazine.id;
                newMagazine.indexId = magazine.indexId;
                magazines.add(newMagazine);
            }
            DailyCastAPI.favoriteMagazines(null, AccountManager.getUser().id, magazines,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            List<Magazine> sent = new ArrayList<>();
                            // Each row is re-checked because removeFavorite may have deleted it
                            // while the request was in flight. Re-saving only those still present
                            // marks them synced without bringing deleted ones back.
                            for (Magazine magazine : unsynced) {
                                if (MagazineDao.isFavoriteMagazine(magazine.id, magazine.indexId)) {
                                    sent.add(magazine);
                                }
                            }
                            MagazineDao.saveMagazines("favorite_magazines", sent, true);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
        }
    }

    private static List<Magazine> loadUnsynced() {
        List<Magazine> list = MagazineDao.queryMagazines("favorite_magazines", "synced=?", new
                String[]{"0"}, null);
        return list;
    }

    private static void notifyFavoriteChanged(String magazineId, String indexId, boolean favorite) {
        // Runs on the caller's thread, unlike the posted onSynced and onReset.
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<Listener> ref = iterator.next();
            Listener l = ref.get();
            if (l == null) {
                iterator.remove();
                continue;
            }
            l.onFavoriteChanged(magazineId, indexId, favorite);
        }
    }
}
