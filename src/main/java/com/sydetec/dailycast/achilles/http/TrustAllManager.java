/*
 * Builds a TLS SSLContext from the platform's default trust managers and installs its socket
 * factory as the default for every later HttpsURLConnection in the process. The trust manager
 * array is looked up once and kept in a static field, so repeated calls only build a new context.
 */
package com.sydetec.dailycast.achilles.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
    private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];
    private static TrustManager[] trustManagers;

    public static void trustAll() {
        SSLContext sc;
        try {
            // Only the first successful call queries the factory; later calls reuse the stored
            // array.
            if (trustManagers == null) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory fall back to the system's default trusted
                // certificates.
                factory.init((KeyStore) null);
                trustManagers = factory.getTrustManagers();
            }
            sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // On any lookup or init failure the current default socket factory stays in place.
            e.printStackTrace();
            return;
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns one shared empty array, so no issuers are listed.
        return NO_CERTIFICATES;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }
}
