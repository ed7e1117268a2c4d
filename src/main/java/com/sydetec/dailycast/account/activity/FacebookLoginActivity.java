/*
 * Runs a Facebook login, sends the resulting access token to the DailyCast server as a FACEBOOK
 * social account, and on success hands the returned user to AccountManager.login. onCreate
 * registers the SDK callback and starts the login. onActivityResult must pass results on to the
 * callback manager, or the callback never fires. Success, cancel and failure each cancel any
 * loading dialog and finish the activity.
 */
package com.sydetec.dailycast.account.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.ProgressDialogs;

import java.util.Arrays;

public class FacebookLoginActivity extends BaseActivity {
    private CallbackManager callbackManager;

    /**
     * Stays null until a token arrives, so the cancel and failure paths check it before use.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                handleToken(token);
            }

            @Override
            public void onCancel() {
                onLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                if (error != null) {
                    error.printStackTrace();
                }

                onLoginFailed();
            }
        });

        // Only on first creation, so a recreated activity waits for the pending result instead of
        // starting a second login.
        if (savedInstanceState == null) {
            // Logging out first discards any cached Facebook session, so the user goes through the
            // login again.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleToken(AccessToken token) {
        // A success that carries no token is treated as a failure.
        if (token == null) {
            onLoginFailed();
            return;
        }

        progressDialog = ProgressDialogs.showLoadingDialog(this);

        DailyCastAPI.loginWithSocialAccount(this, token.getToken(), SocialAccount.Source.FACEBOOK, new Response.Listener<User>() {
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
        Toast.makeText(FacebookLoginActivity.this, R.string.toast_account_login_success, Toast.LENGTH_SHORT).show();

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        finish();
    }

    /**
     * Unlike a failure, a cancel shows no toast.
     */
    private void onLoginCancelled() {
        if (progressDialog!=null) {
            progressDialog.cancel();
        }
        finish();
    }

    private void onLoginFailed() {
        Toast.makeText(FacebookLoginActivity.this, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        finish();
    }
}
