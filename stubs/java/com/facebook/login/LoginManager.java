// Stand-in for the Facebook SDK LoginManager. There is no Facebook login service here: a login
// request (logInWithReadPermissions) ends in the registered callback's onSuccess
// with a stand-in token, or in its onError when a test's own call makes it fail.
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
    private static boolean failForTest;

    /** For tests only: whether the next logins fail (login unavailable). */
    public static void setFailForTest(boolean fail) {
        failForTest = fail;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        final boolean fail = failForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fail) {
                    target.onSuccess(new LoginResult(new AccessToken("stand-in-token")));
                    return;
                }
                target.onError(new FacebookException("Facebook login is not available"));
            }
        });
    }
}
