/*
 * Shows short or long toasts through the application context, so callers do not need an Activity.
 */
package com.sydetec.dailycast.achilles.util;

import android.widget.Toast;

import com.sydetec.dailycast.DailyCastApplication;

/**
 * 提示工具
 */
public class ToastUtils {

    public static void showToast(String message) {

        Toast.makeText(
                DailyCastApplication.getAppContext(),
                message,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * resId is a string resource id, not text. It uses the same short duration as the String
     * overload.
     */
    public static void showToast(int resId) {
        Toast.makeText(
                DailyCastApplication.getAppContext(),
                resId,
                Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {

        Toast.makeText(
                DailyCastApplication.getAppContext(),
                message,
                Toast.LENGTH_LONG).show();
    }


}
