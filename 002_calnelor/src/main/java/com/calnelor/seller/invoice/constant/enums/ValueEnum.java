package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

/**
 * 带值的枚举: the invoice service's enums expose their stored value, and a constant is found back
 * from a value with getEnumByValue.
 */
public interface ValueEnum<T> {

    T getValue();

    /**
     * The constant of enumClass whose value equals value, or empty when none has it (or value is
     * null and no constant holds null).
     */
    static <E extends Enum<E> & ValueEnum<V>, V> Optional<E> getEnumByValue(Class<E> enumClass, V value) {
        return Arrays.stream(enumClass.getEnumConstants()).filter(e -> Objects.equals(e.getValue(), value)).findFirst();
    }

    /**
     * Whether some constant of enumClass holds value.
     */
    static <E extends Enum<E> & ValueEnum<V>, V> boolean isValid(Class<E> enumClass, V value) {
        return getEnumByValue(enumClass, value).isPresent();
    }
}
