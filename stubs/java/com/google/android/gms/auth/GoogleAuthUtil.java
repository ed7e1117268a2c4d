// Stand-in for the Google Play services auth GoogleAuthUtil. There is no Google sign-in service here,
// so no token can be had: getToken fails with a GoogleAuthException.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google sign-in is not available");
    }
}
