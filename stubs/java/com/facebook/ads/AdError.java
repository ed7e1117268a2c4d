// Stand-in for the Facebook Audience Network AdError: the reason a load failed.
package com.facebook.ads;

public class AdError {
}
