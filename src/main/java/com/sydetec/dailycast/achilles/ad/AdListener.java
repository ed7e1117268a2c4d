/*
 * Receives load, failure and click events with the ad's type code; all three callbacks do nothing
 * by default.
 */
package com.sydetec.dailycast.achilles.ad;

public abstract class AdListener {

    void onAdLoaded(int adType, Object ad) {
    }

    void onAdFailed(int adType, Object ad) {
    }

    void onAdClicked(int adType, Object ad) {
    }
}
