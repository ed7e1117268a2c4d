// Stand-in for the Facebook Audience Network NativeAd. No ad network is reachable here, so loadAd()
// answers "no fill" through the listener on the main thread. Obfuscated names the code calls:
// a(View) = registerViewForInteraction, o() = unregisterView, b() = destroy, e() = cover image,
// d() = icon, f() = title, g() = body, i() = call to action, k() = social context.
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

    public void a(View view) {
    }

    public void o() {
    }

    public void b() {
        adListener = null;
    }

    public Image e() {
        return null;
    }

    public Image d() {
        return null;
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    public String i() {
        return null;
    }

    public String k() {
        return null;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}
