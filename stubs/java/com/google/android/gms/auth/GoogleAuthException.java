// Stand-in for the Google Play services auth GoogleAuthException (checked).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
