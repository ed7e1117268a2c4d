// Stand-in for the Facebook Share SDK MessageDialog: sharing to Messenger needs the Messenger app, which
// this stand-in never finds, so it cannot show (a = the obfuscated canShow/show).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class MessageDialog {
    public MessageDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public static boolean a(Class<? extends ShareContent> contentType) {
        return canShow(contentType);
    }

    public void show(ShareContent content) {
    }

    public void a(ShareContent content) {
        show(content);
    }
}
