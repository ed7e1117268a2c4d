package com.sydetec.dailycast.achilles.http;

import android.support.v4.e.f;

import com.android.volley.Response;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.request.DailyCastRequest;

/**
 * Sends volley requests and keeps their responses in a memory cache
 */
public class CachedRequestQueue {

    private f<String, Object> cache = new f<>(10);

    public interface CacheCallback<T> extends Response.Listener<T> {
        void onCached(T T);
    }

    public <T> void sendRequest(final DailyCastRequest<T> request) {
        String key = request.getUrl();
        final CacheCallback callback = (CacheCallback) request.getListener();
        request.setListener(new CacheCallback<T>() {
            @Override
            public void onCached(T cached) {
                callback.onCached(cached);
            }

            @Override
            public void onResponse(T response) {
                cache.a(key, response);
                callback.onResponse(response);
            }
        });

        // A cached response is delivered right away, the network request is still sent
        Object cached = cache.a(key);
        if (cached != null) {
            request.notifyResponse((T) cached);
        }else{
            request.setEncrypted(true);
        }

        DailyCastApplication.getRequestQueue().sendRequest(request);
    }
}
