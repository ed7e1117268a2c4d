// Stand-in for the Facebook Share SDK AppInviteDialog: app invites need the Facebook app, so it cannot
// show (e() = the obfuscated canShow(), a() = show()).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public AppInviteDialog(Activity activity) {
    }

    public static boolean e() {
        return false;
    }

    public void a(AppInviteContent content) {
    }
}
