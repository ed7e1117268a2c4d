package com.sydetec.dailycast.achilles.http;

import android.support.v4.util.LruCache;

import com.android.volley.Response;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.request.DailyCastRequest;

/**
 * Sends volley requests and keeps their responses in a memory cache
 */
public class CachedRequestQueue {

    private LruCache<String, Object> cache = new LruCache<>(10);

    public interface CacheCallback<T> extends Response.Listener<T> {
        void onCached(T T);

        /** Receives the network response; onResponse forwards to it. */
        default void onNetwork(T response) {}

        @Override
        default void onResponse(T response) {
            onNetwork(response);
        }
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
                cache.put(key, response);
                callback.onResponse(response);
            }
        });

        // A cached response is delivered right away, the network request is still sent
        Object cached = cache.get(key);
        if (cached != null) {
            request.notifyResponse((T) cached);
        }else{
            request.setEncrypted(true);
        }

        DailyCastApplication.getRequestQueue().add(request);
    }
}
