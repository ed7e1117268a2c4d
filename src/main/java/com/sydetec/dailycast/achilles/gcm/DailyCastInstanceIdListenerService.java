package com.sydetec.dailycast.achilles.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceIDListenerService;

public class DailyCastInstanceIdListenerService extends InstanceIDListenerService {

    /**
     * The refresh_token flag makes RegistrationIntentService fetch a new token even if one was
     * already sent to the server.
     */
    @Override
    public void onTokenRefresh() {
        // Ask the registration service to fetch a new token and send it to the server.
        Intent intent = new Intent(this, RegistrationIntentService.class);

        Bundle b = new Bundle();
        b.putBoolean("refresh_token", true);
        intent.putExtras(b);

        startService(intent);
    }

}
