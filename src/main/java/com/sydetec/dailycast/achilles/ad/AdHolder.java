/*
 * Keeps one loaded ad together with the type code of its class and the time the holder was built.
 * Each setAd overload stores the ad and sets the code that the matching AdCaster method checks: 1,
 * 2 or 3.
 */
package com.sydetec.dailycast.achilles.ad;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdHolder {
    private int type;
    private Object ad;
    public long createdTime = System.currentTimeMillis();

    public AdHolder() {
    }


    public void setAd(NativeAd ad) {
        this.ad = ad;
        this.type = 1;
    }

    public void setAd(com.google.android.gms.ads.formats.NativeAd ad) {
        this.ad = ad;
        this.type = 2;
    }

    public void setAd(NativeExpressAdView ad) {
        this.ad = ad;
        this.type = 3;
    }

    public Object getAd() {
        return ad;
    }

    public int getType() {
        return type;
    }

}
