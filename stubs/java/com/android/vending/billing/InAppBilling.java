// Stand-in for Google Play in-app billing (the com.android.vending.billing service). No store can
// be reached here, so every purchase and restore answers "not paid"; only a test's own call to
// setPaidForTest changes that answer.
package com.android.vending.billing;

import android.app.Activity;

public class InAppBilling {

    public interface Listener {
        void onResult(boolean paid);
    }

    private static boolean paid = false;

    /**
     * For tests only: the app never calls this.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public void purchase(Activity activity, Listener listener) {
        listener.onResult(paid);
    }

    public void restore(Activity activity, Listener listener) {
        listener.onResult(paid);
    }
}
