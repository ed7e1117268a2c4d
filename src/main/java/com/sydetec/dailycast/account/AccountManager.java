/*
 * Keeps the signed-in user in a static in-memory cache, backed by a JSON copy under the
 * "account_user" preference key, and tells registered listeners about login and logout. getUser
 * loads the cache lazily from preferences, saveUser and login write both copies, and logout clears
 * both. login and logout each reset the follow and favorite managers and re-register the stored
 * push token before notifying listeners. Listeners are held through weak references, so this class
 * does not keep them alive, and cleared entries are pruned while notifying.
 */
package com.sydetec.dailycast.account;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteMagazineManager;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.gcm.GcmTopicRegistrar;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AccountManager {
    /**
     * Null means either not loaded yet or logged out; getUser cannot tell these apart, so it
     * rereads preferences on every call while no user is stored.
     */
    private static User currentUser;

    /**
     * Every method that touches this set first synchronizes on the set itself.
     */
    private static final Set<WeakReference<AccountListener>> listeners = new HashSet<>();

    public static Gson gson = new Gson();

    public interface AccountListener {
        void onLogin(User user);
        void onLogout();
    }

    public static User getUser() {
        if (currentUser != null) {
            return currentUser;
        }

        SharedPreferences sp = DailyCastApplication.getPreferences();
        // A missing key yields the empty default, which TextUtils.isEmpty treats as not logged in.
        String json = sp.getString("account_user", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        currentUser = gson.fromJson(json, User.class);
        return currentUser;
    }

    public static void saveUser(User user) {
        // A null user is ignored, so saveUser cannot log anyone out; logout is the only method
        // here that clears the stored user.
        if (user == null) {
            return;
        }
        currentUser = user;
        SharedPreferences sp = DailyCastApplication.getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // apply writes to disk asynchronously, but the cache field was set above, so getUser
        // returns the new user at once.
        editor.putString("account_user", gson.toJson(user));
        editor.apply();
    }

    public static void login(User user) {
        saveUser(user);

        // resetSync favorite manager
        UserFollowManager.resetSync();
        TagFollowManager.resetSync();
        FavoriteVideoManager.resetSync();
        FavoriteMagazineManager.resetSync();
        // All four managers are reset before any sync starts, so no sync begins from the previous
        // account's state.
        UserFollowManager.syncFollowingUsers();
        TagFollowManager.syncFollowingTags();
        FavoriteVideoManager.syncIfNeeded();
        FavoriteMagazineManager.syncIfNeeded();

        GcmTopicRegistrar.registerStoredToken();

        synchronized (listeners) {
            Iterator<WeakReference<AccountListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                // A cleared reference means the listener was garbage collected, so its entry is
                // removed through the iterator, the only removal allowed during iteration.
                AccountListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }

                listener.onLogin(user);
            }
        }
    }

    public static void logout(boolean serverOnly) {
        // The cache is cleared first, so an isLoggedIn call during the rest of this method already
        // reports logged out.
        currentUser = null;

        SharedPreferences sp = DailyCastApplication.getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("account_user");
        editor.apply();

        // reset FollowManager, FavoriteManager
        UserFollowManager.resetSync();
        TagFollowManager.resetSync();
        FavoriteVideoManager.resetSync();
        FavoriteMagazineManager.resetSync();

        GcmTopicRegistrar.registerStoredToken();

        synchronized (listeners) {
            Iterator<WeakReference<AccountListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                AccountListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }

                listener.onLogout();
            }
        }
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    public static boolean needsOnboarding() {
        // && binds tighter than ||, so this reads "not logged in, or both follow counts are zero
        // or less"; for example, a user with 0 tags and 3 followed users gives false.
        return !isLoggedIn()||getUser().followingTagCount<=0 && getUser().followingUserCount<=0;
    }

    public static void addListener(AccountListener listener) {
        synchronized (listeners) {
            // WeakReference does not override equals, so the set cannot spot duplicates itself;
            // this loop compares the referenced listeners and returns if the listener is already
            // registered.
            for (WeakReference<AccountListener> weakListener : listeners) {
                if (listener.equals(weakListener.get())) {
                    return;
                }
            }

            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeListener(AccountListener listener) {
        // the set holds weak references, so match on the referenced listener
        synchronized (listeners) {
            Iterator<WeakReference<AccountListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                AccountListener registered = iterator.next().get();
                if (registered != null && registered.equals(listener)) {
                    iterator.remove();
                }
            }
        }
    }
}
