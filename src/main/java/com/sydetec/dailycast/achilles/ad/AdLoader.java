/*
 * Chains ad sources: each loader holds the next one, and load wraps the caller's listener before
 * handing it to the subclass's doLoad. Successes and clicks pass straight to the caller, while a
 * failure starts the next loader with the same caller listener, so the caller hears a failure only
 * when the last loader in the chain fails.
 */
package com.sydetec.dailycast.achilles.ad;

import android.support.annotation.NonNull;

public abstract class AdLoader {

    protected AdLoader next;

    protected abstract void doLoad(@NonNull AdListener listener);

    public final void load(final AdListener listener) {
        doLoad(new AdListener() {
            @Override
            void onAdLoaded(int adType, Object ad) {
                if (listener != null) {
                    listener.onAdLoaded(adType, ad);
                }
            }

            @Override
            void onAdFailed(int adType, Object ad) {
                // With no caller listener the failure is dropped; with no next loader the
                // caller is told.
                if (listener != null && AdLoader.this.next != null) {
                    AdLoader.this.next.load(listener);
                } else if (listener != null) {
                    listener.onAdFailed(adType, ad);
                }
            }

            @Override
            void onAdClicked(int adType, Object ad) {
                if (listener != null) {
                    listener.onAdClicked(adType, ad);
                }
            }
        });
    }

}
