// Stand-in for the Tapjoy SDK: a no-op, no session is reported.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

public class Tapjoy {
    public static boolean connect(Context context, String sdkKey) {
        return true;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
