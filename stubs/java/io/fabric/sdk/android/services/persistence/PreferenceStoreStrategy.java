// Stand-in for the Fabric SDK PreferenceStoreStrategy: keeps one object under one key of a preference
// store.
package io.fabric.sdk.android.services.persistence;

public class PreferenceStoreStrategy<T> {
    private final PreferenceStore store;
    private final SerializationStrategy<T> serializer;
    private final String key;

    public PreferenceStoreStrategy(PreferenceStore store, SerializationStrategy<T> serializer, String key) {
        this.store = store;
        this.serializer = serializer;
        this.key = key;
    }

    public T restore() {
        return serializer.deserialize(store.get().getString(key, null));
    }

    public void save(T object) {
        store.get().edit().putString(key, serializer.serialize(object)).apply();
    }

    public void clear() {
        store.get().edit().remove(key).apply();
    }
}
