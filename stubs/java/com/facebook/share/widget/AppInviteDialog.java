// Stand-in for the Facebook Share SDK AppInviteDialog: app invites need the Facebook app, so it cannot
// show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return false;
    }

    public void show(AppInviteContent content) {
    }
}
