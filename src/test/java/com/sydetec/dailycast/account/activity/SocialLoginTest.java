/*
 * Drives each sign-in activity through Robolectric against the local API server, then checks the
 * outcome in AccountManager, in the stored preferences and in the latest toast. The server starts
 * once for the class, every test begins signed out, and after each test the fail switches on the
 * three SDK classes are turned off again. Successful sign-ins are awaited by pumping the main
 * looper until the activity finishes. Failure cases instead pump it for a fixed number of rounds,
 * because the token work finishes in the background and posts its result to the main looper.
 */
package com.sydetec.dailycast.account.activity;

import static com.sydetec.dailycast.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The three sign-in activities against the replacement server. The sign-in SDKs are stand-ins:
 * the Google account picker is answered by the test, and the token services answer a stand-in
 * token unless the test makes them fail.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * Runs once per class because the server binds one fixed port; with no retries, startApiServer
     * rethrows the BindException at once if that port is taken.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Before
    public void signedOut() {
        // Each test starts from signed out, so every isLoggedIn check reflects only what that
        // test's activity did.
        AccountManager.logout(false);
    }

    @After
    public void standInsAnswerAgain() {
        // The fail switches are static, so they outlive a test; resetting them here keeps a
        // failure test from breaking the success tests that run after it.
        GoogleAuthUtil.setFailForTest(false);
        TwitterAuthClient.setFailForTest(false);
        LoginManager.setFailForTest(false);
    }

    @Test
    public void googleAccountSignsInWithTheServerUser() throws Exception {
        // setup() runs create, start and resume; the account picker is expected to be started for
        // a result during those steps, so it can be read right after.
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        // Answers the picker as if an account was chosen; the account name travels in the
        // "authAccount" extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "someone@example.com"));

        assertSignedIn(activity);
    }

    @Test
    public void twitterAndFacebookSignInWithTheServerUser() throws Exception {
        assertSignedIn(Robolectric.buildActivity(TwitterLoginActivity.class).setup().get());

        // Without signing out between the two sign-ins, the Facebook check could pass on the
        // Twitter user still stored.
        AccountManager.logout(false);
        assertSignedIn(Robolectric.buildActivity(FacebookLoginActivity.class).setup().get());
    }

    private static void assertSignedIn(final Activity activity) throws Exception {
        // Volley delivers on the main looper, so await pumps it until the activity closes itself,
        // failing after 10 s.
        await(new Callable<Boolean>() {
            public Boolean call() { return activity.isFinishing(); }
        });
        assertTrue(AccountManager.isLoggedIn());
        // The stored "account_user" string must contain the user's id, which shows the login was
        // written to preferences and not only held in memory.
        assertTrue(DailyCastApplication.getPreferences().getString("account_user", "")
                .contains(AccountManager.getUser().id));
        assertEquals(string(R.string.toast_account_login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledGoogleAccountPickClosesTheScreen() throws Exception {
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel with no data is expected to finish the activity at once, with no looper
        // pumping, and show the pick toast instead of the failure toast.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(string(R.string.toast_account_youtube_pick), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedGoogleTokenClosesTheScreen() throws Exception {
        // Makes the token request fail after an account has been picked, so the server is never
        // reached.
        GoogleAuthUtil.setFailForTest(true);
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "someone@example.com"));
        idle();

        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(string(R.string.toast_account_login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTwitterSignInKeepsTheUserSignedOut() throws Exception {
        TwitterAuthClient.setFailForTest(true);
        Activity activity = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        idle();

        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(string(R.string.toast_account_login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFacebookSignInKeepsTheUserSignedOut() throws Exception {
        LoginManager.setFailForTest(true);
        Activity activity = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        idle();

        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(string(R.string.toast_account_login_failed), ShadowToast.getTextOfLatestToast());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Lets background work (the token task) finish and runs what it posted to the main looper. */
    private static void idle() throws Exception {
        // Twenty rounds of idle plus a 10 ms sleep give the background task about 200 ms; no
        // condition is checked, so slower work would leave the assertions that follow failing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
