// Stand-in for the Facebook SDK LoginManager. There is no Facebook login service here: a login
// request (a(), the obfuscated logInWithReadPermissions) ends in the registered callback's onError,
// unless a test's own call has set the token the service would answer.
package com.facebook.login;

import com.facebook.AccessToken;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private static String testToken;

    /** For tests only: the token the next logins answer (null: login unavailable). */
    public static void setTokenForTest(String token) {
        testToken = token;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
    }

    public void a(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        final String token = testToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    target.onSuccess(new LoginResult(new AccessToken(token)));
                    return;
                }
                target.onError(new FacebookException("Facebook login is not available"));
            }
        });
    }
}
