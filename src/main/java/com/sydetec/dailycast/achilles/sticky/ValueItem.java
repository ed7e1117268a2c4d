package com.sydetec.dailycast.achilles.sticky;

/**
 * Base item holding one value, with view type -1 unless a subclass overrides it; the adapter
 * treats every instance as a sticky header.
 */
public abstract class ValueItem<T> implements Item<T> {
    protected T value;

    public ValueItem(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public int getViewType() {
        return -1;
    }
}
