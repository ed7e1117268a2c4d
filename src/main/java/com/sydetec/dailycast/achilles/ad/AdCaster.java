/*
 * Recovers a typed ad from the untyped pairs of type code and object that AdHolder, the loaders
 * and AdListener pass around. Each method returns the object cast to its class only when both the
 * code and the runtime class match, and null otherwise, so a caller can try them in turn.
 */
package com.sydetec.dailycast.achilles.ad;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;

public class AdCaster {

    public static NativeAd asNativeAd(int adType, Object ad) {
        if (adType == 1 && ad instanceof NativeAd) {
            return (NativeAd) ad;
        }
        return null;
    }

    public static com.google.android.gms.ads.formats.NativeAd asNativeContentAd(int adType, Object ad) {
        if (adType == 2 && ad instanceof com.google.android.gms.ads.formats.NativeAd) {
            return (com.google.android.gms.ads.formats.NativeAd) ad;
        }
        return null;
    }

    public static NativeExpressAdView asNativeExpressAd(int adType, Object ad) {
        if (adType == 3 && ad instanceof NativeExpressAdView) {
            return (NativeExpressAdView) ad;
        }
        return null;
    }

    public static DailyCastAd asDailyCastAd(int adType, Object ad) {
        if (adType == 4 && ad instanceof DailyCastAd) {
            return (DailyCastAd) ad;
        }
        return null;
    }
}
