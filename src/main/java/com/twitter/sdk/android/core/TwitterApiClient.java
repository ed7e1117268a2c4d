package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.MediaService;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocketFactory;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.GsonConverter;

/**
 * General client for performing API requests to the Twitter API endpoint.
 */
public class TwitterApiClient {
    final RestAdapter apiAdapter;
    final RestAdapter uploadAdapter;
    /**
     * Holds one service instance per interface class, created once and then reused.
     */
    final ConcurrentHashMap<Class, Object> services;

    /**
     * Constructor.
     * @param session the session containing user-specific information; must not be null.
     */
    public TwitterApiClient(Session session) {
        this(TwitterCore.getInstance().getAuthConfig(), session, new com.twitter.sdk.android.core.internal.TwitterApi(),
                TwitterCore.getInstance().getSSLSocketFactory(), TwitterCore.getInstance().getFabric().getExecutorService());
    }

    /**
     * Package-Private constructor.
     * @param session the session containing user-specific information; must not be null.
     */
    TwitterApiClient(TwitterAuthConfig authConfig, Session session, com.twitter.sdk.android.core.internal.TwitterApi apiEndpointProvider,
              SSLSocketFactory sslSocketFactory, ExecutorService executorService) {
        // Checked before any adapter is built, so a null session never yields a client.
        if(session == null) {
            throw new IllegalArgumentException("Session must not be null.");
        }

        this.services = new ConcurrentHashMap<Class, Object>();
        com.google.gson.Gson gson = (new com.google.gson.GsonBuilder()).registerTypeAdapterFactory(new com.twitter.sdk.android.core.models.SafeListAdapter()).registerTypeAdapterFactory(new com.twitter.sdk.android.core.models.SafeMapAdapter()).create();
        // Requests run on the supplied executor; callbacks are delivered on the main thread.
        this.apiAdapter = (new RestAdapter.Builder()).setClient(new AuthenticatedClient(authConfig, session, sslSocketFactory)).setEndpoint(apiEndpointProvider.getBaseHostUrl()).setConverter(new GsonConverter(gson)).setExecutors(executorService, new MainThreadExecutor()).build();
        // Uses the same client setup and converter as apiAdapter but targets the upload host.
        // MediaService is created from it.
        this.uploadAdapter = (new RestAdapter.Builder()).setClient(new AuthenticatedClient(authConfig, session, sslSocketFactory)).setEndpoint("https://upload.twitter.com").setConverter(new GsonConverter(gson)).setExecutors(executorService, new MainThreadExecutor()).build();
    }

    /**
     * The AccountService definition for this Client.
     */
    public AccountService getAccountService() {
        return this.getService(AccountService.class);
    }

    /**
     * The MediaService definition for this Client.
     */
    public MediaService getMediaService() {
        return this.getAdapterService(this.uploadAdapter, MediaService.class);
    }

    protected <T> T getService(Class<T> cls) {
        return this.getAdapterService(this.apiAdapter, cls);
    }

    protected <T> T getAdapterService(RestAdapter adapter, Class<T> cls) {
        // Two threads may both create an instance. putIfAbsent keeps the first, and get returns
        // that one to both.
        if(!this.services.containsKey(cls)) {
            this.services.putIfAbsent(cls, adapter.create(cls));
        }

        return (T) this.services.get(cls);
    }
}
