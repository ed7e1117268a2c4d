// Stand-in for the Fabric SDK preference-store strategy (obfuscated name): keeps one object under one
// key of a preference store; a() = restore, a(T) = save, b() = clear.
package io.fabric.sdk.android.services.c;

public class e<T> {
    private final c store;
    private final SerializationStrategy<T> serializer;
    private final String key;

    public e(c store, SerializationStrategy<T> serializer, String key) {
        this.store = store;
        this.serializer = serializer;
        this.key = key;
    }

    public T a() {
        return serializer.deserialize(store.a().getString(key, null));
    }

    public void a(T object) {
        store.a().edit().putString(key, serializer.serialize(object)).apply();
    }

    public void b() {
        store.a().edit().remove(key).apply();
    }
}
