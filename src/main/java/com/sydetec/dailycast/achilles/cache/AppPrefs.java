/*
 * Static accessors over two SharedPreferences stores. Most values live in the private "v3_config"
 * file that openPrefs opens lazily. The ad-removal flag, daily-notification setting, activity view
 * time, launch count and rate-choice values are read from the store returned by
 * DailyCastApplication.getPreferences(). Writes go through apply(), so the new value is visible in
 * memory at once while the disk write happens later. Timestamps written by the mark methods feed
 * same-day window checks, a counter is scoped to a one-day period, and banner and entry lists are
 * cached as Gson JSON strings.
 */
package com.sydetec.dailycast.achilles.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Banner;
import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.achilles.util.TimeUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * App配置文件
 */
public class AppPrefs {

    /**
     * Cached handle to the "v3_config" file, filled by openPrefs on first use, so the application
     * context must already exist before any accessor here runs.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences openPrefs() {
        if (prefs == null) {
            prefs = DailyCastApplication.getAppContext().getSharedPreferences("v3_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Exposes the same "v3_config" instance for keys this class does not wrap, so other users of
     * it must avoid the key names used below.
     */
    public static SharedPreferences getSharedPrefs() {
        return openPrefs();
    }

    public static boolean isNativeNotificationOpen() {
        return openPrefs().getBoolean("is_native_notification_open", true);
    }

    public static void setNativeNotificationOpen(boolean isOpen) {
        openPrefs().edit().putBoolean("is_native_notification_open", isOpen).apply();
    }

    /**
     * True only when the last markActive stamp falls on today's date in the device time zone and
     * its hour is 9 through 12, so 09:00 to 12:59 counts. A stamp of 0, meaning markActive never
     * ran, gives false. Example: marked at 11:40 and checked at 18:00 the same day gives true;
     * checked after midnight it gives false.
     */
    public static boolean wasActiveMorning() {
        long time = openPrefs().getLong("last_active_time", 0L);
        boolean isActive = false;
        if (time != 0L) {
            Date lastTime = new Date(time);
            Date cur = new Date(System.currentTimeMillis());
            if (((cur.getYear() == lastTime.getYear())
                    && (cur.getMonth() == lastTime.getMonth())
                    && (cur.getDate() == lastTime.getDate()))
                    && (lastTime.getHours() >= 9) && (lastTime.getHours() <= 12)) {
                isActive = true;
            }
        }
        return isActive;
    }

    /**
     * Overwrites the one shared stamp, so a mark at 14:00 after one at 10:00 makes
     * wasActiveMorning false for the rest of that day.
     */
    public static void markActive() {
        openPrefs().edit().putLong("last_active_time", System.currentTimeMillis()).apply();
    }

    /**
     * Same check as wasActiveMorning on the same stamp, with hours 13 through 20, that is 13:00 to
     * 20:59. A mark before 09:00 or from 21:00 on satisfies neither window.
     */
    public static boolean wasActiveAfternoon() {
        long time = openPrefs().getLong("last_active_time", 0L);
        boolean isActive = false;
        if (time != 0L) {
            Date lastTime = new Date(time);
            Date cur = new Date(System.currentTimeMillis());
            if (((cur.getYear() == lastTime.getYear())
                    && (cur.getMonth() == lastTime.getMonth())
                    && (cur.getDate() == lastTime.getDate()))
                    && (lastTime.getHours() >= 13) && (lastTime.getHours() <= 20)) {
                isActive = true;
            }
        }
        return isActive;
    }

    /**
     * Mirrors wasActiveMorning but reads last_show_time, written by markShown, so being shown and
     * being active are tracked independently.
     */
    public static boolean wasShownMorning() {
        long time = openPrefs().getLong("last_show_time", 0L);
        boolean isShow = false;
        if (time != 0L) {
            Date lastTime = new Date(time);
            Date cur = new Date(System.currentTimeMillis());
            if (((cur.getYear() == lastTime.getYear())
                    && (cur.getMonth() == lastTime.getMonth())
                    && (cur.getDate() == lastTime.getDate()))
                    && (lastTime.getHours() >= 9) && (lastTime.getHours() <= 12)) {
                isShow = true;
            }
        }
        return isShow;
    }

    public static void markShown() {
        openPrefs().edit().putLong("last_show_time", System.currentTimeMillis()).apply();
    }

    /**
     * Afternoon counterpart on last_show_time, with hours 13 through 20.
     */
    public static boolean wasShownAfternoon() {
        long time = openPrefs().getLong("last_show_time", 0L);
        boolean isShow = false;
        if (time != 0L) {
            Date lastTime = new Date(time);
            Date cur = new Date(System.currentTimeMillis());
            if (((cur.getYear() == lastTime.getYear())
                    && (cur.getMonth() == lastTime.getMonth())
                    && (cur.getDate() == lastTime.getDate()))
                    && (lastTime.getHours() >= 13) && (lastTime.getHours() <= 20)) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * Returns the counter for the current period and resets it to 1 when TimeUtils.isWithinLastDay
     * rejects the stored period start. The start stamp is written only on reset, so the period is
     * anchored at the first call after expiry and does not slide with each call. On a fresh
     * install the stamp is 0, so the first call resets and returns 1.
     */
    public static long getFeedNum() {
        SharedPreferences sharedPreferences = openPrefs();
        long lastDay = sharedPreferences.getLong("last_day_feed", 0);
        long feedNum = 1;
        if (!TimeUtils.isWithinLastDay(lastDay)) {
            sharedPreferences.edit().putLong("last_day_feed", System.currentTimeMillis()).putLong("feed_num", 1).apply();
        } else {
            feedNum = sharedPreferences.getLong("feed_num", 1);
        }
        return feedNum;
    }

    /**
     * Goes through getFeedNum so that an expired period is reset first. A counter of 4 in a live
     * period becomes 5; after expiry it resets to 1 and is then stored as 2.
     */
    public static void incrementFeedNum() {
        long feed = getFeedNum() + 1;
        openPrefs().edit().putLong("feed_num", feed).apply();
    }

    /**
     * In-memory copy of the ads_removed flag. adsRemovedLoaded records whether the flag has been
     * read from preferences yet, and lock guards that first read.
     */
    private static boolean adsRemoved = false;
    private static boolean adsRemovedLoaded = false;
    private static final byte[] lock = new byte[0];
    /**
     * Sets the in-memory flag as well as the stored one, so hasRemovedAds answers true at once,
     * whether or not it had loaded before.
     */
    public static void removeAds() {
        adsRemoved = true;
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        editor.putBoolean("ads_removed", true);
        editor.apply();
    }

    /**
     * Reads the stored flag once, checking again inside the lock so that concurrent first callers
     * do only one read. Later calls return the cached value without touching preferences.
     */
    public static boolean hasRemovedAds() {
        if (!adsRemovedLoaded) {
            synchronized (lock) {
                if (!adsRemovedLoaded) {
                    adsRemoved = DailyCastApplication.getPreferences().getBoolean("ads_removed", false);
                    adsRemovedLoaded = true;
                }
            }
        }

        return adsRemoved;
    }

    public static boolean isDailyNotificationOn() {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        return sharedPreferences.getBoolean("setting_key_daily_notification", true);
    }

    public static long getActivityLastViewTime() {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        return sharedPreferences.getLong("activity_last_view_time", 0L);
    }

    public static void markActivityViewed() {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("activity_last_view_time", System.currentTimeMillis());
        editor.apply();
    }

    public static void setAppVersionCode(int versionCode) {
        openPrefs().edit().putInt("app_version_code", versionCode).apply();
    }

    public static int getAppVersionCode(int defVal) {
        return openPrefs().getInt("app_version_code", defVal);
    }

    /**
     * A null or empty name is ignored, which leaves any earlier stored name in place.
     */
    public static void setAppVersionName(String appVersionName) {
        if (!TextUtils.isEmpty(appVersionName)) {
            openPrefs().edit().putString("app_version_name", appVersionName).apply();
        }
    }

    public static int getLaunchCount() {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        return sharedPreferences.getInt("launch_count", 0);
    }

    public static long getLastRateChoiceTime() {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        return sharedPreferences.getLong("last_rate_choice_time", 0L);
    }

    public static int getLastRateChoice() {
        SharedPreferences sharedPreferences = DailyCastApplication.getPreferences();
        return sharedPreferences.getInt("last_rate_choice", 0);
    }

    public static void setNewUserForTopic(boolean newUser) {
        openPrefs().edit().putBoolean("new_user_for_topic", newUser).apply();
    }

    public static boolean isNewUserForTopic() {
        return openPrefs().getBoolean("new_user_for_topic", true);
    }

    public static long getVeryLastTopicPublishTime() {
        return openPrefs().getLong("very_last_topic_publish_time", 0);
    }

    public static void setVeryLastTopicPublishTime(long veryLastTimeStamp) {
        openPrefs().edit().putLong("very_last_topic_publish_time", veryLastTimeStamp).apply();
    }

    /**
     * Writes only when the value differs from the stored one, which defaults to true, so setting
     * true on a fresh install writes nothing.
     */
    public static void setGlobalNewUser(boolean globalNewUser) {
        SharedPreferences sharedPreferences = openPrefs();
        boolean old = sharedPreferences.getBoolean("gloabl_new_user", true);
        if (old != globalNewUser) {
            sharedPreferences.edit().putBoolean("gloabl_new_user", globalNewUser).apply();
        }
    }

    /**
     * A null or empty list is not written and the previous cache survives. Any other list replaces
     * the cached JSON whole.
     */
    public static void cacheBanners(List<Banner> banners) {
        if (banners == null || banners.size() == 0) return;
        SharedPreferences sp = openPrefs();
        String jsonBanner = toBannerJson(banners);
        if (!TextUtils.isEmpty(jsonBanner)) {
            sp.edit().putString("cache_banner", jsonBanner).apply();
        }
    }

    /**
     * Returns null when nothing has been cached, otherwise a new list parsed by Gson. The
     * TypeToken carries the List<Banner> element type, which a plain class literal would lose to
     * erasure.
     */
    public static List<Banner> getCachedBanners() {
        SharedPreferences sp = openPrefs();
        String jsonBanners = sp.getString("cache_banner", null);
        if (!TextUtils.isEmpty(jsonBanners)) {
            Type type = new TypeToken<List<Banner>>(){}.getType();
            return new Gson().fromJson(jsonBanners, type);
        }
        return null;
    }

    /**
     * Same rules as cacheBanners, under the cache_entry key.
     */
    public static void cacheEntries(List<Entry> entries) {
        if (entries == null || entries.size() == 0) return;
        SharedPreferences sp = openPrefs();
        String jsonEntries= toEntryJson(entries);
        if (!TextUtils.isEmpty(jsonEntries)) {
            sp.edit().putString("cache_entry", jsonEntries).apply();
        }
    }

    /**
     * Returns null when nothing is cached, otherwise a fresh List<Entry> parsed from the
     * cache_entry JSON.
     */
    public static List<Entry> getCachedEntries() {
        SharedPreferences sp = openPrefs();
        String jsonEntries= sp.getString("cache_entry", null);
        if (!TextUtils.isEmpty(jsonEntries)) {
            Type type = new TypeToken<List<Entry>>(){}.getType();
            return new Gson().fromJson(jsonEntries, type);
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, which the cache methods treat as nothing to store.
     */
    private static String toBannerJson(List<Banner> banners) {
        if (banners == null || banners.size() == 0) {
            return null;
        }

        Gson gson = new Gson();
        return gson.toJson(banners);
    }

    private static String toEntryJson(List<Entry> entries) {
        if (entries == null || entries.size() == 0) {
            return null;
        }

        Gson gson = new Gson();
        return gson.toJson(entries);
    }

    public static void setCustomWebPlayer(boolean customWebPlayer) {
        openPrefs().edit().putBoolean("custom_web_player", customWebPlayer).apply();
    }

    public static boolean isCustomWebPlayer() {
        return openPrefs().getBoolean("custom_web_player", true);
    }

    public static void setPlayerDebug(boolean debug) {
        openPrefs().edit().putBoolean("player_debug", debug).apply();
    }

    public static boolean isPlayerDebug() {
        return openPrefs().getBoolean("player_debug", false);
    }

    /**
     * Stamps wall-clock time for getLastClearCacheTime, which returns 0 if this was never called.
     */
    public static void markCacheCleared() {
        openPrefs().edit().putLong("last_clear_cache_time", System.currentTimeMillis()).apply();
    }

    public static long getLastClearCacheTime() {
        return openPrefs().getLong("last_clear_cache_time", 0L);
    }

    /**
     * Modes rejected by DailyCastAPI.isValidMode are dropped silently, keeping the previously
     * stored mode.
     */
    public static void setApiType(int mode) {
        if (DailyCastAPI.isValidMode(mode)) {
            openPrefs().edit().putInt("api_type", mode).apply();
        }
    }

    public static void setFeedClicked(boolean flag) {
        openPrefs().edit().putBoolean("is_feed_click", flag).apply();
    }

    public static boolean isFeedClicked() {
        return openPrefs().getBoolean("is_feed_click", false);
    }
}
