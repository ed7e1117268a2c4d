/*
 * Checks that RegistrationIntentService sends the push token to the local API server and
 * subscribes to topics, and that logging in sends the token again. The service runs synchronously
 * through onHandleIntent. Completion is detected by polling the sent_notification_token_to_server
 * preference.
 */
package com.sydetec.dailycast.achilles.gcm;

import static com.sydetec.dailycast.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.UDIDUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void theTokenIsSentAndTopicsSubscribedAndLoginSendsItAgain() throws Exception {
        SharedPreferences prefs = DailyCastApplication.getPreferences();

        // A null intent is passed, so the handler runs without any extras.
        Robolectric.setupService(RegistrationIntentService.class).onHandleIntent(null);

        awaitSent(prefs);
        String token = prefs.getString("gcm_token", "");
        // The server stores tokens under this device's UDID, and the token kept in preferences
        // must equal what the server received.
        assertEquals(token, apiserver.ApiServer.pushTokens().get(UDIDUtils.getUDID(DailyCastApplication.getAppContext())));
        assertTrue(prefs.getBoolean("topic_subscribed", false));

        // Clearing the flag first means the second wait can only end because login sent the token
        // again.
        prefs.edit().putBoolean("sent_notification_token_to_server", false).commit();
        User user = new User();
        user.id = "u1";
        AccountManager.login(user);
        awaitSent(prefs);
    }

    private static void awaitSent(final SharedPreferences prefs) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() { return prefs.getBoolean("sent_notification_token_to_server", false); }
        });
    }
}
