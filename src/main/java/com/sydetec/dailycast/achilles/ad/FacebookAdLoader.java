/*
 * Loads one native ad from the com.facebook.ads SDK on each doLoad and reports it as type 1. Each
 * doLoad builds a new NativeAd for the stored placement id and attaches the single shared
 * adListener, which forwards error, load and click events to the saved listener.
 */
package com.sydetec.dailycast.achilles.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.facebook.ads.NativeAd;
import com.sydetec.dailycast.achilles.util.LogUtils;

public class FacebookAdLoader extends AdLoader {

    private final String placementId;
    private final Context context;
    private final int adType = 1;
    /**
     * Overwritten by each doLoad and read by adListener whenever an earlier or current ad calls
     * back.
     */
    private AdListener listener;

    public FacebookAdLoader(@NonNull Context context, @NonNull String placementId, AdLoader nextAdLoader) {
        this.context = context;
        this.placementId = placementId;
        this.next = nextAdLoader;
    }

    @Override
    protected void doLoad(@NonNull AdListener listener) {
        LogUtils.logWarn("FacebookAdLoader", "loadAd ....");
        this.listener = listener;
        createAd().loadAd();
    }

    private NativeAd createAd() {
        NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(adListener);
        return nativeAd;
    }

    /**
     * Unlike the other loaders, failures pass the SDK's Ad object rather than null; the AdLoader
     * wrapper ignores it when a next loader exists.
     */
    private com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            LogUtils.logWarn("FacebookAdLoader", "onError");
            if (listener != null) {
                listener.onAdFailed(adType, ad);
            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            LogUtils.logWarn("FacebookAdLoader", "onAdLoaded");
            if (listener != null) {
                listener.onAdLoaded(adType, ad);
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            LogUtils.logWarn("FacebookAdLoader", "onAdClicked");
            if (listener != null) {
                listener.onAdClicked(adType, ad);
            }
        }
    };
}
