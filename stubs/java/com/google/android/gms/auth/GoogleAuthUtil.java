// Stand-in for the Google Play services auth GoogleAuthUtil. There is no Google sign-in service here,
// so no token can be had: getToken fails with a GoogleAuthException, unless a test's own call has
// set the token the service would answer.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private static String testToken;

    /** For tests only: the token the next getToken calls answer (null: sign-in unavailable). */
    public static void setTokenForTest(String token) {
        testToken = token;
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (testToken != null) {
            return testToken;
        }
        throw new GoogleAuthException("Google sign-in is not available");
    }
}
