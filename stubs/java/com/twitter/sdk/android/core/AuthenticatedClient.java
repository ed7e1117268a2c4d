// Stand-in for the Twitter SDK AuthenticatedClient, the HTTP client of TwitterApiClient. It sends
// requests through HttpURLConnection with the given SSL socket factory; no OAuth signature is added.
package com.twitter.sdk.android.core;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

public class AuthenticatedClient extends UrlConnectionClient {
    private final SSLSocketFactory sslSocketFactory;

    public AuthenticatedClient(TwitterAuthConfig authConfig, Session session, SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection connection = super.openConnection(request);
        if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }
}
