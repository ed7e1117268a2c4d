/*
 * Keeps the signed-in user's followed tags in a local table, following_tags, and mirrors follow
 * changes to the server. When signed in, follow and unfollow update the user's following count and
 * the table and tell listeners at once; a follow is uploaded later on TaskExecutor together with
 * all other unsynced rows, while an unfollow request is sent directly with no callbacks.
 * syncFollowingTags pages the server list into the table until one full pass completes, guarded by
 * the following_tag_synced preference, and resetSync clears both. Follow changes reach listeners
 * on the caller's thread; sync and reset results are posted to the main thread.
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
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.store.TagDao;
import com.sydetec.dailycast.statistics.Statistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TagFollowManager {
    /**
     * Weak references, compared by identity: a listener added twice gets two callbacks; cleared
     * references are removed while notifying.
     */
    private static final Set<WeakReference<TagFollowListener>> listeners = new HashSet<>();

    public static void follow(Tag tag) {
        // Tracked before the login check, so the event is recorded even when a signed-out user
        // follows and nothing else happens.
        Statistics.trackTagEvent("tag", "follow", tag);
        if (AccountManager.isLoggedIn()) {
            User user = AccountManager.getUser();
            // The count is changed locally and saved; nothing in this class recounts it from the
            // server.
            user.followingTagCount += 1;
            AccountManager.saveUser(user);
            tag.followed = true;
            // Saved with false as the last argument, whereas rows from the server and rows
            // confirmed by an upload are saved with true.
            TagDao.saveTag("following_tags", tag, false);
            notifyFollowChanged(tag.code, true);
            // The upload runs in the background and sends every unsynced row, not only this tag.
            scheduleUpload();
        }
    }

    public static void unfollow(Tag tag) {
        Statistics.trackTagEvent("tag", "unfollow", tag);
        if (AccountManager.isLoggedIn()) {
            User user = AccountManager.getUser();
            user.followingTagCount -= 1;
            AccountManager.saveUser(user);
            // Deleting the row also keeps a pending upload response from re-saving this tag, since
            // that response re-checks isFollowingTag.
            TagDao.deleteTag("following_tags", tag.code);
            notifyFollowChanged(tag.code, false);
            List<String> codes = new ArrayList<>();
            codes.add(tag.code);
            // With null listeners, a failed unfollow request is not retried, and the row is
            // already gone locally.
            DailyCastAPI.unfollowTags(null, AccountManager.getUser().id, codes, null, null);
        }
    }

    public static boolean isFollowing(String tagCode) {
        return TagDao.isFollowingTag(tagCode);
    }

    public static void syncFollowingTags() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Once the flag is true, later calls do nothing until resetSync clears it.
                boolean followedSynced = DailyCastApplication.getPreferences()
                        .getBoolean("following_tag_synced", false);
                if (!followedSynced) {
                    fetchFollowingTags();
                }
            }
        });
    }

    public static void resetSync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before rows are deleted, and listeners hear onReset only
                // after both steps, posted to the main thread.
                DailyCastApplication.getPreferences().edit().putBoolean("following_tag_synced", false)
                        .apply();
                //clear all tags
                TagDao.deleteWhere("following_tags", null, null);
                notifyReset();
            }
        });
    }

    public static void addListener(TagFollowListener listener) {
        ensureMainThread();
        listeners.add(new WeakReference<TagFollowListener>(listener));
    }

    public static void removeListener(TagFollowListener listener) {
        ensureMainThread();
        Iterator<WeakReference<TagFollowListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            TagFollowListener registered = iter.next().get();
            if (registered == null || registered == listener) {
                iter.remove();
            }
        }
    }

    private static void ensureMainThread() {
        // Throws IllegalStateException instead of posting, so off-thread registration fails at
        // once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("SubscribeManager must be invoked from the main thread.");
        }
    }

    private static void fetchFollowingTags() {
        // Signed out means no request and no onSynced callback.
        if (AccountManager.getUser() == null) {
            return;
        }
        fetchFollowingPage(null);
    }

    private static void fetchFollowingPage(String pageToken) {
        // Fetches 50 tags per page, newest first, and follows nextPageToken recursively until a
        // page is empty or has no token; only then is the flag set.
        DailyCastAPI.loadFollowedTags(null, AccountManager.getUser().id,
                pageToken, 50, false, SortType.CREATE_TIME_DESC,
                new Response.Listener<ListResponse<Tag>>() {
                    @Override
                    public void onResponse(ListResponse<Tag> tagListResponse) {
                        // An empty page, including the very first, ends the sync as complete.
                        if (tagListResponse.items == null
                                || tagListResponse.items.size() == 0) {
                            DailyCastApplication.getPreferences().edit().putBoolean("following_tag_synced", true)
                                    .apply();
                            notifySynced();
                            return;
                        }
                        // Each page is saved as it arrives, so after a later error the earlier
                        // pages stay in the table.
                        TagDao.saveTags("following_tags", tagListResponse.items, true);
                        String token = tagListResponse.nextPageToken;
                        if (!TextUtils.isEmpty(token)) {
                            fetchFollowingPage(token);
                        } else {
                            //all data is saved.
                            DailyCastApplication.getPreferences().edit().putBoolean("following_tag_synced", true)
                                    .apply();
                            notifySynced();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The flag stays false, so the next syncFollowingTags starts again from
                        // the first page; listeners still get onSynced.
                        volleyError.printStackTrace();
                        notifySynced();
                    }
                });
    }

    private static void scheduleUpload() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadUnsyncedTags();
            }
        });
    }

    /**
     * Sends the codes of every unsynced row in one request. On success the sent rows that are still
     * followed are marked synced. On failure the rows stay unsynced and go out again with the next
     * follow.
     */
    private static void uploadUnsyncedTags() {
        if (AccountManager.getUser() == null) {
            return;
        }
        final List<Tag> tags = getUnsyncedTags();
        if (!tags.isEmpty()) {
            List<String> codes = new ArrayList<>();
            for (Tag tag : tags) {
                codes.add(tag.code);
            }
            DailyCastAPI.followTags(null, AccountManager.getUser().id,
                    codes, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Only rows still followed are saved back: a tag unfollowed while the request
                    // was in flight has been deleted and is not re-added.
                    List<Tag> sent = new ArrayList<>();
                    for (Tag tag : tags) {
                        if (TagDao.isFollowingTag(tag.code)) {
                            sent.add(tag);
                        }
                    }
                    TagDao.saveTags("following_tags", sent, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                }
            });
        }
    }

    public static List<Tag> getUnsyncedTags() {
        // Rows with synced 0, most recently updated first.
        return TagDao.queryTags("following_tags", "synced=?",
                new String[]{String.valueOf(0)}, "update_time desc");
    }

    private static void notifyFollowChanged(String code, boolean followed) {
        Iterator<WeakReference<TagFollowListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            TagFollowListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onFollowChanged(code, followed);
        }
    }

    private static void notifySynced() {
        // Posted to the main handler so onSynced runs on the main thread, the thread addListener
        // and removeListener are held to, whichever thread finished the fetch.
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<TagFollowListener>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    TagFollowListener listener = iter.next().get();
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
                Iterator<WeakReference<TagFollowListener>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    TagFollowListener listener = iter.next().get();
                    if (listener == null) {
                        iter.remove();
                        continue;
                    }
                    listener.onReset();
                }
            }
        });
    }

    public interface TagFollowListener {
        void onFollowChanged(String tagCode, boolean followed);

        void onSynced();

        void onReset();
    }
}
