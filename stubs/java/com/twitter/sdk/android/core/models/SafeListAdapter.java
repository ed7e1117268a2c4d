// Stand-in for the Twitter SDK SafeListAdapter, a Gson adapter factory: lists read as null become empty
// lists. SafeMapAdapter is the same for maps.
package com.twitter.sdk.android.core.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Non-null lists and maps pass through exactly as read, whereas the SDK's SafeListAdapter and
 * SafeMapAdapter return them wrapped as unmodifiable collections.
 */
public class SafeListAdapter implements TypeAdapterFactory {
    private final Class<?> kind;
    private final Object empty;

    public SafeListAdapter() {
        this(List.class, Collections.EMPTY_LIST);
    }

    protected SafeListAdapter(Class<?> kind, Object empty) {
        this.kind = kind;
        this.empty = empty;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!kind.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                return value == null ? (T) empty : value;
            }
        };
    }
}
