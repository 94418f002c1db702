/*
 * Lets an enum expose a value and be looked up by it.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

/**
 * 带值的枚举：按值查找枚举常量
 */
public interface ValueEnum<T> {

    T getValue();

    /**
     * Scans constants in declaration order and returns the first whose value matches by
     * Objects.equals, so null matches a null-valued constant.
     */
    static <E extends Enum<E> & ValueEnum<V>, V> Optional<E> getEnumByValue(Class<E> enumClass, V value) {
        return Arrays.stream(enumClass.getEnumConstants()).filter(e -> Objects.equals(e.getValue(), value)).findFirst();
    }

    static <E extends Enum<E> & ValueEnum<V>, V> boolean isValid(Class<E> enumClass, V value) {
        return getEnumByValue(enumClass, value).isPresent();
    }
}
