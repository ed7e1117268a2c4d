// Stand-in for the Fabric SDK serialization strategy (obfuscated name): a(T) = serialize,
// b(String) = deserialize (null for null or unreadable text).
package io.fabric.sdk.android.services.c;

public interface f<T> {
    String a(T object);

    T b(String serialized);
}
