/*
 * Authorizes with Twitter, sends the session's auth token to the DailyCast server as a TWITTER
 * social account, and on success passes the returned user to AccountManager.login. onCreate clears
 * any active session and starts authorization at once. onActivityResult passes results on to the
 * auth client, which drives the callback. Success and failure both close the loading dialog, show
 * a toast and finish the activity.
 */
package com.sydetec.dailycast.account.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.ProgressDialogs;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLoginActivity extends BaseActivity {
    /**
     * The same instance must be used in onCreate and onActivityResult, since the result is routed
     * back through it.
     */
    private TwitterAuthClient twitterAuthClient;

    /**
     * Null until a token arrives; the failure path can run before that, so it checks for null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        twitterAuthClient = new TwitterAuthClient();

        // drop a session left over from an earlier login
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }

        // Unlike the Facebook flow, authorization starts on every onCreate, with no check of
        // savedInstanceState.
        twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> sessionResult) {
                TwitterAuthToken token = sessionResult.data.getAuthToken();
                handleToken(token);
            }

            @Override
            public void failure(TwitterException exception) {
                if (exception != null) {
                    exception.printStackTrace();
                }

                onLoginFailed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    private void handleToken(TwitterAuthToken token) {
        // A session without a token counts as a failure.
        if (token == null) {
            onLoginFailed();
            return;
        }

        progressDialog = ProgressDialogs.showLoadingDialog(this);

        // The token's b and c fields are sent as one string, joined by a comma.
        DailyCastAPI.loginWithSocialAccount(this, token.b+","+token.c,
                SocialAccount.Source.TWITTER, new Response.Listener<User>() {
                    @Override
                    public void onResponse(User response) {
                        onLoginSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        onLoginFailed();
                    }
                });
    }

    private void onLoginSuccess(User user) {
        AccountManager.login(user);
        Toast.makeText(this, R.string.toast_account_login_success, Toast.LENGTH_SHORT).show();

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        finish();
    }

    private void onLoginFailed() {
        Toast.makeText(TwitterLoginActivity.this, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        finish();
    }
}
