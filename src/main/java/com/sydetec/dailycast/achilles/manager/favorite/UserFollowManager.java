/*
 * Keeps the signed-in user's followed users in the following_users store and mirrors follow
 * changes to the server. When signed in, follow and unfollow adjust the signed-in user's following
 * count, the store and the target's followed field, then tell listeners at once; a follow is
 * uploaded later on TaskExecutor along with every other unsynced row, while an unfollow request
 * goes out directly without callbacks. syncFollowingUsers pages the server list into the store
 * until one full pass completes, guarded by the following_user_synced preference, and resetSync
 * clears both. Follow changes reach listeners on the caller's thread; sync and reset results are
 * posted to the main thread.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.store.UserStore;
import com.sydetec.dailycast.statistics.Statistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UserFollowManager {
    /**
     * Weak references, compared by identity: a listener added twice gets two callbacks; cleared
     * references are removed while notifying.
     */
    private static final Set<WeakReference<UserFollowListener>> listeners = new HashSet<>();

    public static void follow(User user) {
        // Tracked before the login check, so it is recorded even when nothing else happens for a
        // signed-out user.
        Statistics.trackUserEvent("user", "follow", null, user);
        if (AccountManager.isLoggedIn()) {
            // The passed object is marked followed in place, so a caller holding it sees the
            // change without reloading.
            user.followed = true;
            User loginUser = AccountManager.getUser();
            // Changes the signed-in user, not the followed one; the count is saved locally and
            // nothing here recounts it from the server.
            loginUser.followingUserCount += 1;
            AccountManager.saveUser(loginUser);
            // Saved with false as the last argument; server rows and rows confirmed by an upload
            // are saved with true.
            UserStore.saveUser("following_users", user, false);
            notifyFollowChanged(user.id, true);
            // Runs in the background and sends all unsynced rows, not only this user.
            scheduleUpload();
        }
    }

    public static void unfollow(User user) {
        Statistics.trackUserEvent("user", "unfollow", null, user);
        if (AccountManager.isLoggedIn()) {
            user.followed = false;
            User loginUser = AccountManager.getUser();
            loginUser.followingUserCount -= 1;
            AccountManager.saveUser(loginUser);
            // Once deleted, the row is skipped by a pending upload response, which re-checks
            // isFollowingUser before saving.
            UserStore.deleteUser("following_users", user.id);
            notifyFollowChanged(user.id, false);
            List<String> codes = new ArrayList<>();
            codes.add(user.id);
            // Without callbacks, a failed unfollow request is not retried; the local row is
            // already gone.
            DailyCastAPI.unfollowUsers(null, AccountManager.getUser().id,
                    codes, null, null);
        }
    }

    public static boolean isFollowing(String userId) {
        return UserStore.isFollowingUser(userId);
    }

    public static void syncFollowingUsers() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean followedSynced = DailyCastApplication.getPreferences()
                        .getBoolean("following_user_synced", false);
                // After the flag is set, calls return without work until resetSync clears it.
                if (!followedSynced) {
                    fetchFollowingUsers();
                }
            }
        });
    }

    public static void resetSync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared first and the store emptied second; onReset is posted to the
                // main thread after both.
                DailyCastApplication.getPreferences().edit().putBoolean("following_user_synced", false)
                        .apply();
                // clear following users
                UserStore.deleteUsers("following_users", null, null);
                notifyReset();
            }
        });
    }

    public static void addListener(UserFollowListener listener) {
        ensureMainThread();
        listeners.add(new WeakReference<UserFollowListener>(listener));
    }

    public static void removeListener(UserFollowListener listener) {
        ensureMainThread();
        Iterator<WeakReference<UserFollowListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            UserFollowListener registered = iter.next().get();
            if (registered == null || registered == listener) {
                iter.remove();
            }
        }
    }

    private static void ensureMainThread() {
        // Throws IllegalStateException instead of posting, so registration off the main thread
        // fails at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("SubscribeManager must be invoked from the main thread.");
        }
    }

    private static void fetchFollowingUsers() {
        // Signed out means no request and no onSynced callback.
        if (AccountManager.getUser() == null) {
            return;
        }
        fetchFollowingPage(null);
    }

    private static void fetchFollowingPage(String pageToken) {
        // Loads 50 users per page, newest first, and recurses on nextPageToken; the flag is set
        // only when a page is empty or carries no token.
        DailyCastAPI
                .loadFollowingUsers(null, AccountManager.getUser().id,
                        pageToken, 50, false, SortType.CREATE_TIME_DESC,
                        new Response.Listener<ListResponse<User>>() {
                            @Override
                            public void onResponse(ListResponse<User> tagListResponse) {
                                if (tagListResponse.items == null
                                        || tagListResponse.items.size() == 0) {
                                    DailyCastApplication.getPreferences().edit().putBoolean("following_user_synced", true)
                                            .apply();
                                    notifySynced();
                                    return;
                                }
                                // Each page is saved as it arrives, so earlier pages stay stored
                                // if a later page fails.
                                UserStore.saveUsers("following_users", tagListResponse.items, true);
                                String token = tagListResponse.nextPageToken;
                                if (!TextUtils.isEmpty(token)) {
                                    fetchFollowingPage(token);
                                } else {
                                    //all data is saved.
                                    DailyCastApplication.getPreferences().edit().putBoolean("following_user_synced", true)
                                            .apply();
                                    notifySynced();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On failure the flag stays false and listeners get no onSynced
                                // call; the next syncFollowingUsers call starts again from the
                                // first page.
                                volleyError.printStackTrace();
                            }
                        });
    }

    private static void scheduleUpload() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadUnsyncedUsers();
            }
        });
    }

    /**
     * Sends every unsynced id in one request. After success the sent rows that are still followed
     * are marked synced. After failure the rows are sent again with the next follow.
     */
    private static void uploadUnsyncedUsers() {
        if (AccountManager.getUser() == null) {
            return;
        }
        final List<User> users = getUnsyncedUsers();
        // No request is sent when every row is already synced.
        if (!users.isEmpty()) {
            List<String> userIds = new ArrayList<>();
            for (User user : users) {
                userIds.add(user.id);
            }
            DailyCastAPI.followUsers(null, AccountManager.getUser().id,
                    userIds, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // A user unfollowed while the request was in flight has been deleted,
                            // so it is left out instead of being saved back.
                            List<User> sent = new ArrayList<>();
                            for (User user : users) {
                                if (UserStore.isFollowingUser(user.id)) {
                                    sent.add(user);
                                }
                            }
                            UserStore.saveUsers("following_users", sent, true);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                        }
                    });
        }
    }

    public static List<User> getUnsyncedUsers() {
        // Rows with synced 0, most recently updated first.
        return UserStore.queryUsers("following_users", "synced=?",
                new String[]{String.valueOf(0)}, "update_time desc");
    }

    private static void notifyFollowChanged(String userId, boolean followed) {
        Iterator<WeakReference<UserFollowListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            UserFollowListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onFollowChanged(userId, followed);
        }
    }

    private static void notifySynced() {
        // Posted so onSynced runs on the main thread, the thread addListener and removeListener
        // require, whichever thread ended the fetch.
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<UserFollowListener>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    UserFollowListener listener = iter.next().get();
                    if (listener == null) {
                        iter.remove();
                        continue;
                    }
                    listener.onSynced();
                }
            }
        });
    }

    private static void notifyReset() {
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<UserFollowListener>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    UserFollowListener listener = iter.next().get();
                    if (listener == null) {
                        iter.remove();
                        continue;
                    }
                    listener.onReset();
                }
            }
        });
    }

    public interface UserFollowListener {
        void onFollowChanged(String userId, boolean followed);

        void onSynced();

        void onReset();
    }
}
