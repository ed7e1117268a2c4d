/*
 * Fetches the app's own ads through DailyCastAPI and reports the first usable one as type 4. The
 * response callback filters the list into the shared ads field, then posts refreshRunnable to the
 * main thread, which picks the result; empty or failed responses report failure at once. The
 * listener field is replaced by each doLoad, so callbacks still pending from an earlier load
 * report to the most recent listener.
 */
package com.sydetec.dailycast.achilles.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyCastAdLoader extends AdLoader {

    private final int adType = 4;
    private Context context;
    private AdListener listener;
    /**
     * Refilled on each non-empty response and read by refreshRunnable at the moment it runs on the
     * main thread.
     */
    private List<DailyCastAd> ads = new ArrayList<>();

    public DailyCastAdLoader(@NonNull Context context, AdLoader next) {
        this.context = context;
        this.next = next;
    }

    @Override
    protected void doLoad(@NonNull AdListener listener) {
        LogUtils.logWarn("DailyCastAdLoader", "loadAd ....");
        this.listener = listener;
        DailyCastAPI.loadAds(null, new Response.Listener<ListResponse<DailyCastAd>>() {
            @Override
            public void onResponse(ListResponse<DailyCastAd> response) {
                if (response != null && response.items != null && response.items.size() != 0) {
                    ads.clear();
                    for (DailyCastAd ad : response.items) {
                        // App ads whose adKey names an installed app are skipped; ads of any other
                        // type are always kept.
                        if (ad.type == DailyCastAd.AdType.APP) {
                            if (SystemUtils.isAppInstalled(context, ad.adKey)) {
                                continue;
                            }
                        }
                        ads.add(ad);
                    }
                    // The result is delivered from the runnable posted to the main thread, not from
                    // this callback.
                    AsyncHandlerThread.getInstance().postToMain(refreshRunnable);
                } else {
                    // A null response, null items or an empty list counts as a failure, which the
                    // AdLoader wrapper passes on to the next loader if there is one.
                    if (DailyCastAdLoader.this.listener != null) {
                        DailyCastAdLoader.this.listener.onAdFailed(adType, null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                if (DailyCastAdLoader.this.listener != null) {
                    DailyCastAdLoader.this.listener.onAdFailed(adType, null);
                }
            }
        });
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // When every item was an installed app, the list is empty and this reports
                // failure; otherwise only the first remaining ad is delivered.
                if (ads.size() > 0) {
                    listener.onAdLoaded(adType, ads.get(0));
                } else {
                    listener.onAdFailed(adType, null);
                }
            }
        }
    };


}
