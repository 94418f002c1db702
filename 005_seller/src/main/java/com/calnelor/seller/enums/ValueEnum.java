package com.calnelor.seller.enums;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

/**
 * 带值的枚举: an enum that exposes its stored value; a constant is found back from a value with
 * getEnumByValue.
 */
public interface ValueEnum<T> {

    T getValue();

    /**
     * The constant of enumClass whose value equals value, or empty when none has it.
     */
    static <E extends Enum<E> & ValueEnum<V>, V> Optional<E> getEnumByValue(Class<E> enumClass, V value) {
        return Arrays.stream(enumClass.getEnumConstants()).filter(e -> Objects.equals(e.getValue(), value)).findFirst();
    }
}
