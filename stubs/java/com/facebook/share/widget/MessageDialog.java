// Stand-in for the Facebook Share SDK MessageDialog: sharing to Messenger needs the Messenger app, which
// this stand-in never finds, so it cannot show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class MessageDialog {
    public MessageDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void show(ShareContent content) {
    }
}
