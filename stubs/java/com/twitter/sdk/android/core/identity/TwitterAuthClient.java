// Stand-in for the Twitter SDK TwitterAuthClient. There is no Twitter sign-in service here, so authorize
// ends in the callback's failure, unless a test's own call has set the token the service would answer.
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
    private static TwitterAuthToken testToken;

    /** For tests only: the token the next authorizations answer (null: sign-in unavailable). */
    public static void setTokenForTest(String token, String secret) {
        testToken = token == null ? null : new TwitterAuthToken(token, secret);
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterAuthToken token = testToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    callback.success(new Result<TwitterSession>(new TwitterSession(token, 0, "")));
                    return;
                }
                callback.failure(new TwitterException("Twitter login is not available"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
