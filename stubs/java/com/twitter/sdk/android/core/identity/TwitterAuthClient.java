// Stand-in for the Twitter SDK TwitterAuthClient. There is no Twitter sign-in service here, so authorize
// answers a successful sign-in with a stand-in token, unless a test's own call makes it fail.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static boolean failForTest;

    /** For tests only: whether the next authorizations fail (sign-in unavailable). */
    public static void setFailForTest(boolean fail) {
        failForTest = fail;
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final boolean fail = failForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fail) {
                    callback.success(new Result<TwitterSession>(new TwitterSession(
                            new TwitterAuthToken("stand-in-token", "stand-in-secret"), 0, "")));
                    return;
                }
                callback.failure(new TwitterException("Twitter login is not available"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
