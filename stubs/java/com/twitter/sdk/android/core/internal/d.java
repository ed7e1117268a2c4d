// Stand-in for the Twitter SDK API endpoint provider (obfuscated name): a() = the API base URL.
package com.twitter.sdk.android.core.internal;

public class d {
    public String a() {
        return "https://api.twitter.com";
    }
}
