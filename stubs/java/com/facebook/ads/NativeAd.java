// Stand-in for the Facebook Audience Network NativeAd. No ad network is reachable here, so loadAd()
// answers "no fill" through the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, new AdError());
                }
            }
        });
    }

    /**
     * Empty here, unlike the Audience Network SDK, which wires the view up for impression and
     * click tracking, so onAdClicked is never called.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void destroy() {
        adListener = null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
