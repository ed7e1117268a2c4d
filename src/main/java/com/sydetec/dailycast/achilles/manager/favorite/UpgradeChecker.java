/*
 * Decides when to show an upgrade dialog, using upgrade info fetched through DailyCastAPI and
 * cached as JSON in the application's shared preferences. checkUpgrade only refreshes that cache.
 * showUpgradeIfNeeded first shows whatever is cached, then fetches again once the six-hour gap has
 * passed and re-evaluates the fresh result. showUpgradeByPriority applies the per-priority rules,
 * and showUpgradeDialog builds the dialog, records its time and logs statistics events. All state
 * lives in preferences: the cached result, the last fetch time, the last dialog time and one
 * shown-flag per low-priority version.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Upgrade;
import com.sydetec.dailycast.achilles.util.AppRater;
import com.sydetec.dailycast.achilles.view.v3.UpgradeDialog;
import com.sydetec.dailycast.statistics.Statistics;

/**
 * Checks for app upgrades and shows the upgrade dialog.
 */
public class UpgradeChecker {
    private static final String KEY_LAST_UPGRADE_RESULT = "last_upgrade_result";
    private static final String KEY_IS_LOW_UPGRADE_SHOW = "is_version_low_upgrade_show_";
    private static final String KEY_LAST_CHECK_UPGRADE_TIME = "last_check_upgrade_time";
    private static final String KEY_LAST_SHOW_UPGRADE_DIALOG_TIME = "last_show_upgrade_dialog_time";
    /**
     * Six hours in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000. The stored check time defaults
     * to 0, so the first check is always due.
     */
    private static final long UPGRADE_CHECK_GAP = 6 * 60 * 60 * 1000; // 6 hours

    /**
     * Silently poll upgrade info and cache it (not show)
     */
    public static void checkUpgrade() {
        // Fetch only once the gap has elapsed: after a check at time T, the next fetch is allowed
        // from T + 21,600,000 ms. The check time is written only after a successful response, so
        // an error leaves the next call free to retry.
        if (getLastCheckTime() + UPGRADE_CHECK_GAP <= System.currentTimeMillis()) {
            DailyCastAPI.getUpgrade(null, new Response.Listener<Upgrade>() {
                @Override
                public void onResponse(Upgrade upgrade) {
                    saveUpgrade(upgrade);
                    saveLastCheckTime(System.currentTimeMillis());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Ignore this error
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Show upgrade info first with cached data, then update upgrade info and dialog info from network
     *
     * @param context context the dialog is shown in; network results are only shown in a running Activity
     */
    public static void showUpgradeIfNeeded(final Context context) {
        // The cached result is shown at once, without waiting on the network.
        Upgrade cachedUpgrade = loadCachedUpgrade();
        if (cachedUpgrade != null) {
            showUpgradeByPriority(context, cachedUpgrade);
        }

        if (getLastCheckTime() + UPGRADE_CHECK_GAP <= System.currentTimeMillis()) {
            DailyCastAPI.getUpgrade(null, new Response.Listener<Upgrade>() {
                @Override
                public void onResponse(Upgrade upgrade) {
                    // The reply arrives later. If the context is not an Activity, or the Activity
                    // is finishing, the response is dropped without being cached or shown.
                    if (!(context instanceof Activity) || ((Activity)context).isFinishing()) {
                        return;
                    }
                    saveUpgrade(upgrade);
                    // apply() updates the in-memory preferences at once, so this reload returns
                    // the value just saved. A null response removes the key and makes the reload
                    // null, which showUpgradeByPriority ignores.
                    Upgrade cachedUpgrade = loadCachedUpgrade();
                    showUpgradeByPriority(context, cachedUpgrade);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Ignore this error
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Worked example: with version code 120 installed, cached info for 120 is skipped, while 121
     * goes on to the priority switch.
     */
    private static void showUpgradeByPriority(Context context, Upgrade upgrade) {
        // Skip if there is no upgrade info or its version is not newer than the installed one
        if (upgrade == null || upgrade.priority == null || upgrade.versionCode <= SystemUtils.getVersionCode(context)) {
            return;
        }

        switch (upgrade.priority) {
            case LOW: {
                // Show low priority upgrade info only once per version.
                if (!isLowUpgradeShown(upgrade.versionCode)) {
                    showUpgradeDialog(context, upgrade);
                    // The flag key appends the version code, e.g. is_version_low_upgrade_show_121,
                    // so each newer low-priority version gets its own single showing.
                    markLowUpgradeShown(upgrade.versionCode);
                }
                break;
            }
            case NORMAL: {
                // Show normal priority upgrade info at most once per three days.
                if (getLastDialogTime() + 1000 * 60 * 60 * 24 * 3 <= System.currentTimeMillis()) {
                    showUpgradeDialog(context, upgrade);
                }
                break;
            }
            case HIGH: {
                // Show high priority upgrade info every time
                showUpgradeDialog(context, upgrade);
                break;
            }
        }
    }

    private static void showUpgradeDialog(final Context context, final Upgrade upgrade) {
        saveLastDialogTime(System.currentTimeMillis());
        final UpgradeDialog dialog = new UpgradeDialog(context);

        String message = upgrade.description;
        // Concatenating with "" hands the setter a String even when description is null.
        dialog.setTitleText(upgrade.title)
                .setMessageText("" + message)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Statistics.trackSimpleEvent("upgrade_dialog", "negative_click", upgrade.versionCode + "");
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Statistics.trackSimpleEvent("upgrade_dialog", "positive_click", upgrade.versionCode + "");
                        // The positive button opens the app market through AppRater and then
                        // closes the dialog. Both buttons report the version code as the
                        // statistics label.
                        AppRater.openMarket(context);
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
        Statistics.trackSimpleEvent("upgrade_dialog", "show", upgrade.versionCode + "");
    }

    private static Upgrade loadCachedUpgrade() {
        String upgradeJson = DailyCastApplication.getPreferences().getString(KEY_LAST_UPGRADE_RESULT, null);
        // Returns null when nothing is cached or the stored string is empty. A malformed stored
        // string makes Gson throw, and nothing here catches it.
        if (!TextUtils.isEmpty(upgradeJson)) {
            Gson gson = new Gson();
            return gson.fromJson(upgradeJson, Upgrade.class);
        }
        return null;
    }

    private static void saveUpgrade(Upgrade upgrade) {
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        // A null result removes the cached entry, so old upgrade info is no longer shown.
        if (upgrade == null) {
            editor.remove(KEY_LAST_UPGRADE_RESULT);
        } else {
            Gson gson = new Gson();
            editor.putString(KEY_LAST_UPGRADE_RESULT, gson.toJson(upgrade));
        }
        editor.apply();
    }

    private static boolean isLowUpgradeShown(int versionCode) {
        return DailyCastApplication.getPreferences().getBoolean(KEY_IS_LOW_UPGRADE_SHOW + versionCode, false);
    }

    private static void markLowUpgradeShown(int versionCode) {
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        editor.putBoolean(KEY_IS_LOW_UPGRADE_SHOW + versionCode, true);
        editor.apply();
    }

    private static long getLastCheckTime() {
        return DailyCastApplication.getPreferences().getLong(KEY_LAST_CHECK_UPGRADE_TIME, 0);
    }

    private static void saveLastCheckTime(long timestamp) {
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        editor.putLong(KEY_LAST_CHECK_UPGRADE_TIME, timestamp);
        editor.apply();
    }

    private static long getLastDialogTime() {
        return DailyCastApplication.getPreferences().getLong(KEY_LAST_SHOW_UPGRADE_DIALOG_TIME, 0);
    }

    private static void saveLastDialogTime(long timestamp) {
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        editor.putLong(KEY_LAST_SHOW_UPGRADE_DIALOG_TIME, timestamp);
        editor.apply();
    }
}
