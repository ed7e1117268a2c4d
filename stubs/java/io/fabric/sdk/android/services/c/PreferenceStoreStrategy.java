// Stand-in for the Fabric SDK PreferenceStoreStrategy: keeps one object under one key of a preference
// store.
package io.fabric.sdk.android.services.c;

public class PreferenceStoreStrategy<T> {
    private final c store;
    private final SerializationStrategy<T> serializer;
    private final String key;

    public PreferenceStoreStrategy(c store, SerializationStrategy<T> serializer, String key) {
        this.store = store;
        this.serializer = serializer;
        this.key = key;
    }

    public T restore() {
        return serializer.deserialize(store.a().getString(key, null));
    }

    public void save(T object) {
        store.a().edit().putString(key, serializer.serialize(object)).apply();
    }

    public void clear() {
        store.a().edit().remove(key).apply();
    }
}
