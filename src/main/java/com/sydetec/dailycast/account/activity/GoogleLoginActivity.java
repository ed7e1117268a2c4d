/*
 * Signs in with a Google account, gets a token for the profile, email and YouTube scopes, and
 * sends it to the DailyCast server as a YOUTUBE social account. onCreate opens the account picker,
 * and the chosen name comes back through onActivityResult under request code 1000, which starts
 * TokenTask. TokenTask fetches the token off the UI thread. If Google Play services or the user
 * must act first, handleAuthException opens a screen under request code 1001, and a successful
 * result from it runs requestToken again with the saved account name. A server success logs the
 * user in through AccountManager; errors show a toast and finish.
 */
package com.sydetec.dailycast.account.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.ProgressDialogs;
import com.sydetec.dailycast.statistics.Statistics;

import java.io.IOException;

public class GoogleLoginActivity extends BaseActivity {
    /**
     * Set from the picker result and kept, so a retry after a recoverable error reuses the same
     * account without a second pick.
     */
    private String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pickAccount();
    }

    private void pickAccount() {
        // Limits the picker to accounts of type "com.google".
        Intent intent = com.google.android.gms.common.AccountPicker.newChooseAccountIntent(
                null, null, new String[]{"com.google"},
                false, null, null, null, null);

        try {
            startActivityForResult(intent, 1000);
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
            Toast.makeText(GoogleLoginActivity.this,
                    R.string.toast_account_login_failed_google_not_support, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // "authAccount" is the extra that holds the picked account's name.
                accountName = data.getStringExtra(
                        "authAccount");
                requestToken();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, R.string.toast_account_youtube_pick, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if ((requestCode == 1002 || requestCode == 1001) && resultCode == RESULT_OK) {
            requestToken();
        } else {
            finish();
        }
    }

    private void requestToken() {
        // With no account name yet, the flow goes back to the picker instead of fetching a token.
        if (accountName == null) {
            pickAccount();
        } else {
            new TokenTask(this, accountName).execute();
        }
    }

    public void handleAuthException(final Exception exception) {
        // Called from the background task, so the UI work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (exception instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) exception)
                            .getConnectionStatusCode();
                    // The dialog's result comes back under request code 1001, which
                    // onActivityResult handles like the recoverable-auth screen.
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode,
                            GoogleLoginActivity.this, 1001
                    );
                    dialog.show();
                } else if (exception instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    Intent intent = ((UserRecoverableAuthException) exception).getIntent();
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * Fetches the token in doInBackground and calls the server in onPostExecute. A null token
     * means a failure was already reported or a recovery screen was started, so in that case only
     * the dialog is closed.
     */
    public class TokenTask extends AsyncTask<Void, Void, String> {
        String accountName;
        GoogleLoginActivity activity;
        ProgressDialog progressDialog;

        TokenTask(GoogleLoginActivity activity, String accountName) {
            this.activity = activity;
            this.accountName = accountName;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialogs.showLoadingDialog(activity);
        }

        /**
         * An IOException ends the flow with a toast and finish; other auth errors are handled
         * inside getAuthToken, and every failure returns null.
         */
        protected String fetchToken(Void... contexts) {
            String token = null;
            try {
                token = getAuthToken();
            } catch (IOException exception) {
                exception.printStackTrace();
                showLoginFailed();
            }
            return token;
        }

        /**
         * Runs on the background thread, so the toast and finish are posted to the UI thread.
         */
        private void showLoginFailed() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            });
        }

        @Override
        protected String doInBackground(Void... contexts) {
            return fetchToken(contexts);
        }

        @Override
        protected void onPostExecute(String token) {
            loginWithToken(token);
        }

        protected String getAuthToken() throws IOException {
            try {
                return com.google.android.gms.auth.GoogleAuthUtil.getToken(activity,
                        accountName,
                        "oauth2:profile email https://www.googleapis.com/auth/youtube https://www.googleapis.com/auth/youtube.readonly");
            } catch (UserRecoverableAuthException userRecoverableException) {
                // The user can recover from this through UI shown by the activity.
                activity.handleAuthException(userRecoverableException);
            } catch (GoogleAuthException fatalException) {
                // An auth error that cannot be recovered ends the login with the failure toast.
                fatalException.printStackTrace();
                showLoginFailed();
            }
            // Reached only after a recoverable or fatal auth error; loginWithToken treats null as
            // no token.
            return null;
        }

        protected void loginWithToken(final String token) {
            if (token != null) {
                // The task is created with the activity itself, so GoogleLoginActivity.this and
                // the activity field are the same instance here.
                DailyCastAPI.loginWithSocialAccount(GoogleLoginActivity.this,
                        token, SocialAccount.Source.YOUTUBE, new Response.Listener<User>() {
                    @Override
                    public void onResponse(User response) {
                        AccountManager.login(response);
                        Toast.makeText(activity, R.string.toast_account_login_success, Toast.LENGTH_SHORT).show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Only server errors are tracked as a statistics event; token failures are
                        // not.
                        Statistics.trackSimpleEvent("user", "login_failed", "server_error");
                        Toast.makeText(activity, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                        finish();
                    }
                });
            } else if (progressDialog != null && progressDialog.isShowing()) {
                // With no token there is no server call; the activity stays open for a recovery
                // screen, or showLoginFailed has already finished it.
                progressDialog.cancel();
            }
        }
    }
}
