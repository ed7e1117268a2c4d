/*
 * Decides from the stored launch count and last rating choice whether to show a rate prompt, and
 * writes those values back to shared preferences.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.cache.AppPrefs;

public class RatePromptHelper {
    public static boolean shouldShowRatePrompt() {
        int launchCount = AppPrefs.getLaunchCount();
        int lastChoice = AppPrefs.getLastRateChoice();
        long lastChoiceTime = AppPrefs.getLastRateChoiceTime();
        // Both spans are long because of the 1000L factor: 28 days is 2,419,200,000 ms, above
        // Integer.MAX_VALUE. The month here is 28 days.
        final long oneMonthInMillis = 1 * 28 * 24 * 60 * 60 * 1000L;
        final long twoWeeksInMillis = 1 * 14 * 24 * 60 * 60 * 1000L;
        // Fewer than 5 launches never prompts; a zero choice time means no choice was saved yet,
        // so the prompt shows. Otherwise choice 4 waits over 56 days, choice 3 over 14, any other
        // over 28.
        if (launchCount < 5) {
            return false;
        } else if (lastChoiceTime == 0) {
            return true;
        } else {
            if (lastChoice == 4) {
                return System.currentTimeMillis() - lastChoiceTime > 2 * oneMonthInMillis;
            } else if (lastChoice == 3) {
                return System.currentTimeMillis() - lastChoiceTime > twoWeeksInMillis;
            } else {
                return System.currentTimeMillis() - lastChoiceTime > oneMonthInMillis;
            }
        }
    }

    public static void saveRateChoiceTime() {
        DailyCastApplication.getPreferences().edit()
                .putLong("last_rate_choice_time", System.currentTimeMillis())
                .apply();
    }

    public static void saveRateChoice(int choice) {
        DailyCastApplication.getPreferences().edit()
                .putInt("last_rate_choice", choice).apply();
    }

    public static void incrementLaunchCount() {
        int count = AppPrefs.getLaunchCount();
        count++;
        DailyCastApplication.getPreferences().edit()
                .putInt("launch_count", count).apply();
    }
}
