package com.sydetec.dailycast.achilles.sticky;

/**
 * A list item holding a value and its view type.
 *
 * @param <T> Item value type
 */
public interface Item<T> {
    T getValue();

    /**
     * getItemViewType returns this value directly, so it must stay the same for an item.
     */
    int getViewType();
}
