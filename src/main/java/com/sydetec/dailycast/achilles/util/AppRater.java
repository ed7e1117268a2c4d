package com.sydetec.dailycast.achilles.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the app or of another app, a web page, or a feedback mail.
 */
public class AppRater {

    public static void openMarket(Context context) {
        openMarketUrl(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * The store rating is given on the app's own store page.
     */
    public static void openStoreRating(Context context) {
        openMarket(context);
    }

    /**
     * The upgrade footer leads to the app's store page, where the new version is.
     */
    public static void showRatePrompt(Activity activity) {
        openMarket(activity);
    }

    /**
     * A market:// url falls back to the Play web page when no store app takes it.
     */
    public static void openMarketUrl(Context context, String url) {
        try {
            openUrl(context, url);
        } catch (ActivityNotFoundException e) {
            openUrl(context, url.replace("market://details", "http://play.google.com/store/apps/details"));
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the mail app with the app name as subject.
     */
    public static void openFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
