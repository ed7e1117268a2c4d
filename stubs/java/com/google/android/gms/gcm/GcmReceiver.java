// Stand-in for the Google Cloud Messaging GcmReceiver: passes a received GCM broadcast on to the app's
// service that handles the same action (the GcmListenerService / InstanceIDListenerService subclass).
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        service.removeCategory(context.getPackageName());
        context.startService(service);
    }
}
