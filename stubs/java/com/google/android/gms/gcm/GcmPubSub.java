// Stand-in for the Google Cloud Messaging GcmPubSub: there is no GCM server here, so topic subscriptions
// are only recorded in memory.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private static GcmPubSub instance;

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public void subscribe(String registrationToken, String topic, android.os.Bundle extras) throws IOException {
        topics.add(topic);
    }

    public void unsubscribe(String registrationToken, String topic) throws IOException {
        topics.remove(topic);
    }
}
