/*
 * Loads a Google Mobile Ads NativeExpressAdView on each doLoad and reports it as type 3. doLoad
 * builds and configures a fresh view, attaches a per-view listener that forwards each of its five
 * callbacks to the shared adListener field, and starts the request. adListener turns a load into
 * onAdLoaded with the current adView, a failure into onAdFailed with null, and an opened ad into
 * onAdClicked with null; closing and leaving the app are only logged.
 */
package com.sydetec.dailycast.achilles.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.LogUtils;

public class GoogleExpressAdLoader extends AdLoader {

    private final int adType = 3;
    private final Context context;
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private NativeExpressAdView adView;

    public GoogleExpressAdLoader(@NonNull Context context, @NonNull String adUnitId, AdLoader next,
                                 AdSize adSize) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.next = next;
        this.adSize = adSize;
    }

    @Override
    protected void doLoad(@NonNull final AdListener listener) {
        this.listener = listener;
        // A new view per load. The loaded callback hands out the view that loaded.
        final NativeExpressAdView view = new NativeExpressAdView(context);
        adView = view;
        adView.setBackgroundColor(context.getResources().getColor(R.color.base_color_white));
        // With no size given, the default is width -1, which the SDK treats as full width, and
        // height 320; it is kept in the field, so later loads reuse it.
        if (adSize == null) {
            adSize = new AdSize(-1, 320);
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // adView may already point at a view from a later doLoad; restoring it here is how
                // adListener, which reads the field, ends up reporting this view.
                adView = view;
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adListener.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                adListener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                adListener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                adListener.onAdLeftApplication();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdLoaded() {
            LogUtils.logWarn("GoogleExpressAdLoader", "onAdLoaded");
            if (listener != null) {
                listener.onAdLoaded(adType, adView);
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            LogUtils.logWarn("GoogleExpressAdLoader", "onAdFailedToLoad " + i);
            if (listener != null) {
                listener.onAdFailed(adType, null);
            }
        }

        @Override
        public void onAdOpened() {
            LogUtils.logWarn("GoogleExpressAdLoader", "onAdOpened");
            if (listener != null) {
                // Opening the ad is the event reported as a click, and no ad object accompanies
                // it.
                listener.onAdClicked(adType, null);
            }
        }

        @Override
        public void onAdClosed() {
            LogUtils.logWarn("GoogleExpressAdLoader", "onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtils.logWarn("GoogleExpressAdLoader", "onAdLeftApplication");
        }

    };

}
