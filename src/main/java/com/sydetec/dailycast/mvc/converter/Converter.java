package com.sydetec.dailycast.mvc.converter;

/**
 * Converts a value of one type into a value of another type.
 * @param <T> Data type to convert from.
 * @param <M> Data type to convert to.
 */
public interface Converter<T, M> {
    M convert(T from);
}
