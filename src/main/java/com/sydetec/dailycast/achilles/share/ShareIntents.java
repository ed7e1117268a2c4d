package com.sydetec.dailycast.achilles.share;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents the share actions start: plain text through the system chooser, and the Twitter web
 * composer for a bare URL.
 */
public class ShareIntents {

    public static Intent createTextShareIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(intent, subject);
    }

    public static Intent createAppShareIntent(String title, String message, String url) {
        return createTextShareIntent(title, message + " " + url);
    }

    public static Intent createMessageShareIntent(String text) {
        return createTextShareIntent(null, text);
    }

    public static Intent createTwitterShareIntent(String url) {
        Uri uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("url", url).build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
