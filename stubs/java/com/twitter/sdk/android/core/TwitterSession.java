// Stand-in for the Twitter SDK TwitterSession: a signed-in user's token, id and name; Serializer is its
// JSON serializer for the session store.
package com.twitter.sdk.android.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The session offers only its token and id, and Serializer uses a plain Gson, while the SDK's
 * serializer registers a type adapter for its AuthToken.
 */
public class TwitterSession extends Session {
    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    @Override
    public long getId() {
        return userId;
    }

    public static class Serializer implements io.fabric.sdk.android.services.persistence.SerializationStrategy<TwitterSession> {
        private final Gson gson = new Gson();

        @Override
        public String serialize(TwitterSession session) {
            return gson.toJson(session);
        }

        @Override
        public TwitterSession deserialize(String serialized) {
            if (serialized == null || serialized.isEmpty()) {
                return null;
            }
            try {
                return gson.fromJson(serialized, TwitterSession.class);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }
}
