// Stand-in for the Fabric SDK SerializationStrategy: deserialize gives null for null or unreadable
// text.
package io.fabric.sdk.android.services.persistence;

public interface SerializationStrategy<T> {
    String serialize(T object);

    T deserialize(String serialized);
}
