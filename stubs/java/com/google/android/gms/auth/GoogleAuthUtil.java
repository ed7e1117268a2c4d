// Stand-in for the Google Play services auth GoogleAuthUtil. There is no Google sign-in service here,
// so getToken answers a stand-in token made from the account name it is given, or fails with a
// GoogleAuthException when a test's own call makes it fail.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private static boolean failForTest;

    /** For tests only: whether the next getToken calls fail (sign-in unavailable). */
    public static void setFailForTest(boolean fail) {
        failForTest = fail;
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (!failForTest) {
            return "stand-in-token-" + accountName;
        }
        throw new GoogleAuthException("Google sign-in is not available");
    }
}
