// Stand-in for the YouTube Android Player API YouTubeInitializationResult. None of the errors can be
// fixed by the user here (no YouTube app to install or update), so isUserRecoverableError() is false.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    SERVICE_MISSING,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    DEVELOPER_KEY_INVALID;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
