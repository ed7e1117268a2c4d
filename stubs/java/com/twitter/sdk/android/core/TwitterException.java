// Stand-in for the Twitter SDK TwitterException (unchecked).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
