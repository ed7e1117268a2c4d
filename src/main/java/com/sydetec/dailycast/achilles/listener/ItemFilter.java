/*
 * Generic predicate: accept returns whether a given item passes the filter.
 */
package com.sydetec.dailycast.achilles.listener;

public interface ItemFilter<T> {
    boolean accept(T t);
}
