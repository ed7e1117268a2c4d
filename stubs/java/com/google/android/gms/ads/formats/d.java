// Stand-in for the Google Mobile Ads SDK content native ad base, under its obfuscated name;
// h() = destroy().
package com.google.android.gms.ads.formats;

public abstract class d extends NativeAd {
    public abstract void h();
}
