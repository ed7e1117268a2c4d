package com.sydetec.dailycast.achilles.util;

import android.app.Activity;
import android.content.Context;

import com.sydetec.base.util.SystemUtils;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtils {

    /**
     * Rounded to the nearest pixel: 12dp at density 1.5 gives 18.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Activity activity) {
        return SystemUtils.getScreenWidth(activity.getWindowManager());
    }
}
