// Stand-in for the Twitter SDK MediaService (a Retrofit service interface; no call is used).
package com.twitter.sdk.android.core.services;

public interface MediaService {
}
