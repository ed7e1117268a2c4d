/*
 * Compares the version code stored in preferences with the running app's code, and records the
 * current code and name when none is stored or the app is newer. A first launch is then marked as
 * a new user, while an upgrade runs the feed and explore-card migrations and, for old enough
 * versions, a data wipe.
 */
package com.sydetec.dailycast.achilles.http.upgrade;

import android.content.Context;

import com.sydetec.base.util.FileUtils;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.store.ExploreCardDao;
import com.sydetec.dailycast.achilles.store.FeedDao;

/**
 * Utilities for application upgrading
 */
public class AppUpgrader {

    public static void checkUpgrade(Context context) {
        int oldVersionCode;
        // The read and the write share one lock, so a second concurrent call reads the already
        // updated code and skips the upgrade tasks.
        synchronized (AppUpgrader.class) {
            // -1 means no version has been stored yet, which marks a first launch.
            oldVersionCode = AppPrefs.getAppVersionCode(-1);

            if (oldVersionCode == -1 || SystemUtils.getVersionCode(context) > oldVersionCode) {
                AppPrefs.setAppVersionCode(SystemUtils.getVersionCode(context));
                AppPrefs.setAppVersionName(SystemUtils.getVersionName(context));
                AppPrefs.setGlobalNewUser(false);
            }
        }

        // On a first launch, the new-user flag cleared just above is set back to true.
        if (oldVersionCode == -1) {
            AppPrefs.setNewUserForTopic(true);
            AppPrefs.setGlobalNewUser(true);
        } else if (SystemUtils.getVersionCode(context) > oldVersionCode) {
            runUpgradeTasks(context, SystemUtils.getVersionCode(context), oldVersionCode);
        }
    }

    private static void runUpgradeTasks(Context context, int curVerCode, int oldVerCode) {
        FeedDao.migrate(context, curVerCode, oldVerCode);
        ExploreCardDao.onAppUpgrade(context, curVerCode, oldVerCode);
        // Only upgrades from code 179 or lower also empty the app's data directory; for example,
        // old 179 is wiped, but old 180 is not.
        if (oldVerCode <= 179) {
            FileUtils.deleteChildren(context.getApplicationInfo().dataDir);
        }
    }
}
