/*
 * Holds static view helpers: finding the fully shown ViewPager page, setting system UI visibility,
 * and float division truncated to an int.
 */
package com.sydetec.dailycast.achilles.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewUtils {
    private static int syncValueA = 0;
    private static int syncValueB = 0;


    /**
     * find the first page that lies completely inside the visible area
     */
    public static View findVisiblePage(ViewPager viewPager) {
        View visiblePage = null;
        int scrollX = viewPager.getScrollX();
        int leftBound = scrollX;
        int rightBound = leftBound + viewPager.getWidth();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            int childLeft = child.getLeft();
            int childRight = child.getRight();
            // A child qualifies only if both of its edges fall within [scrollX, scrollX + width].
            // Child left and right are in scrolled content coordinates, so with width 1080 and
            // scrollX 1080, a page spanning 1080 to 2160 matches. During a swipe no page fits, and
            // the method returns null.
            if (childLeft >= leftBound && childRight <= rightBound) {
                visiblePage = child;
                break;
            }
        }

        return visiblePage;
    }


    public static void hideSystemUi(Activity activity) {
        if (activity == null) return;
        // setSystemUiVisibility exists only from API 14. On older devices the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            android.view.View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * The cast truncates toward zero, so 10 / 3f = 3.33 becomes 3.
     */
    public static int divideToInt(int value, float divider) {
        return (int) (value / divider);
    }
}
