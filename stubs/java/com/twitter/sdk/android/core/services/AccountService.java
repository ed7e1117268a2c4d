// Stand-in for the Twitter SDK AccountService (a Retrofit service interface; no call is used).
package com.twitter.sdk.android.core.services;

public interface AccountService {
}
