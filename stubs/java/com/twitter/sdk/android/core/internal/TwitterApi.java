// Stand-in for the Twitter SDK TwitterApi, the API endpoint provider.
package com.twitter.sdk.android.core.internal;

public class TwitterApi {
    public String getBaseHostUrl() {
        return "https://api.twitter.com";
    }
}
