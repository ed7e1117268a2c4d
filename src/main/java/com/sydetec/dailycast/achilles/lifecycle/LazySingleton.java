/*
 * Lazy holder: get calls create() under the lock and reuses the value until reset; a null result
 * is created again on the next get.
 */
package com.sydetec.dailycast.achilles.lifecycle;

public abstract class LazySingleton<T> {
    private T value;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }

            return value;
        }
    }

    public final void reset() {
        this.value = null;
    }
}
