package com.sydetec.dailycast.achilles.listener;

/**
 * Told after an action of a model was dispatched.
 */
public interface ActionCallback<T> {
    void onAction(T model);
}
