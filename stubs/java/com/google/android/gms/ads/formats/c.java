// Stand-in for the Google Mobile Ads SDK app-install native ad base, under its obfuscated name;
// j() = destroy().
package com.google.android.gms.ads.formats;

public abstract class c extends NativeAd {
    public abstract void j();
}
