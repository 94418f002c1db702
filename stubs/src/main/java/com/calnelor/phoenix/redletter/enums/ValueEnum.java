/*
 * Stand-in for ValueEnum of the red-letter (red confirmation) service client contract: an enum that carries a value; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

public interface ValueEnum {
    Object getValue();
    static <E extends Enum<E> & ValueEnum> Optional<E> getEnumByValue(Class<E> type, Object value) {
        return Arrays.stream(type.getEnumConstants()).filter(e -> Objects.equals(String.valueOf(e.getValue()), String.valueOf(value))).findFirst();
    }
}
