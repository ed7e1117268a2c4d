// Stand-in for the Twitter SDK TwitterCore kit: holds the auth config and hands out the session manager
// (the project's PersistedSessionManager, keeping sessions in SharedPreferences).
package com.twitter.sdk.android.core;

import javax.net.ssl.SSLSocketFactory;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Unlike the SDK, whose getInstance throws when Fabric is not initialized, this stub returns the
 * last constructed instance, which may be null.
 */
public class TwitterCore extends Kit {
    private static TwitterCore instance;

    private final TwitterAuthConfig authConfig;
    private SessionManager<TwitterSession> sessionManager;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
        instance = this;
    }

    public static TwitterCore getInstance() {
        return instance;
    }

    public synchronized SessionManager<TwitterSession> getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new PersistedSessionManager<TwitterSession>(new io.fabric.sdk.android.services.persistence.PreferenceStore(getContext(), "twitter_sessions"),
                    new TwitterSession.Serializer(), "active_session", "session");
        }
        return sessionManager;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    public Fabric getFabric() {
        return Fabric.getInstance();
    }
}
