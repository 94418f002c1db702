/*
 * Validates arguments and state by wrapping Guava Preconditions, building every failure message as
 * the error code's value, then "::", then its description, optionally filled with SLF4J "{}"
 * placeholders. The enum checks test whether a value's string form equals
 * String.valueOf(getValue()) of some constant of the given enum, picking SYSTEM1001 for an empty
 * value and SYSTEM1005 otherwise. Failures surface as IllegalStateException from the
 * checkState-based methods and as NullPointerException from the checkNotNull overloads that take
 * an ErrorCodeEnum.
 */
package com.calnelor.seller.config.util;

import com.google.common.base.Preconditions;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.core.enums.ValueEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.NonNull;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.helpers.MessageFormatter;

/**
 * <pre>
 * Description: 参数校验
 * </pre>
 *
 */
public class AssertUtil {

    /**
     * Placeholders are filled in order, e.g. formatMsg("value {} invalid", "x") gives "value x
     * invalid".
     */
    public static String formatMsg(String errMsg, Object... args) {
        return MessageFormatter.arrayFormat(errMsg, args).getMessage();
    }

    public static String formatArrayMsg(String errMsg, Object[] objs) {
        return MessageFormatter.arrayFormat(errMsg, objs).getMessage();
    }

    public static void checkState(boolean expression, ErrorCodeEnum errorCode) {
        Preconditions.checkState(expression, errorCode.getValue() + "::" + errorCode.getDescription());
    }

    public static void checkState(boolean expression, ErrorCodeEnum errorCode, Object... args) {
        Preconditions.checkState(expression, errorCode.getValue() + "::" + formatMsg(errorCode.getDescription(), args));
    }

    public static void checkNotEmpty(String reference) {
        // isNotEmpty rejects both null and "", but a whitespace-only string such as "  " passes.
        Preconditions.checkState(StringUtils.isNotEmpty(reference), ErrorCodeEnum.SYSTEM1002.getValue() + "::" + ErrorCodeEnum.SYSTEM1002.getDescription());
    }

    public static void checkNotNull(Object reference) {
        // Throws IllegalStateException, not NullPointerException, unlike the ErrorCodeEnum
        // overloads below.
        Preconditions.checkState(null != reference, ErrorCodeEnum.SYSTEM1002.getValue() + "::" + ErrorCodeEnum.SYSTEM1002.getDescription());
    }

    public static void checkNotNull(Object... references) {
        // Elements are checked in order and the first null stops the loop with the SYSTEM1002
        // message.
        Arrays.stream(references).forEach(AssertUtil::checkNotNull);
    }

    public static void checkNotEmpty(String... references) {
        Arrays.stream(references).forEach(AssertUtil::checkNotEmpty);
    }

    public static void checkNotEmpty(List<String> references) {
        // A null list itself throws NullPointerException before any element is checked.
        references.forEach(AssertUtil::checkNotEmpty);
    }

    public static <T> T checkNotNull(T reference, ErrorCodeEnum errorCode) {
        // Returns the reference so a caller can check and assign in one statement.
        return Preconditions.checkNotNull(reference, errorCode.getValue() + "::" + errorCode.getDescription());
    }

    public static <T> T checkNotNull(T reference, ErrorCodeEnum errorCode, Object... args) {
        return Preconditions.checkNotNull(reference, errorCode.getValue() + "::" + formatMsg(errorCode.getDescription(), args));
    }


    /**
     * 进行存在性的校验
     *
     * @param clazz 需要校验的枚举类型
     * @param value 需要校验的值
     */
    public static <E extends Enum<E> & ValueEnum<T>, T> void check(@NonNull Class<E> clazz, Integer value) {
        if (clazz == null) {
            throw new NullPointerException("clazz");
        }
        // A null Integer becomes the string "null", which matches only a constant whose value
        // prints as "null"; otherwise SYSTEM1005 is raised with "null" as the argument.
        check(clazz, String.valueOf(value));
    }

    /**
     * 进行存在性的校验
     *
     * @param clazz 需要校验的枚举类型
     * @param value 需要校验的值
     */
    public static <E extends Enum<E> & ValueEnum<T>, T> void check(@NonNull Class<E> clazz, String value) {
        if (clazz == null) {
            throw new NullPointerException("clazz");
        }
        // Comparison is on exact strings, so a constant whose getValue() is 1 accepts "1" but not
        // "01"; the value is also passed as the format argument of the chosen error description.
        checkState(EnumUtils.getEnumList(clazz).stream().anyMatch(c -> String.valueOf(c.getValue()).equals(value)),
                StringUtils.isEmpty(value) ? ErrorCodeEnum.SYSTEM1001 : ErrorCodeEnum.SYSTEM1005, value);
    }

    /**
     * 进行存在性的校验
     *
     * @param clazz     需要校验的枚举类型
     * @param isCurrent 是否进行校验
     * @param value     需要校验的值
     * @param values    需要校验的值列表
     */
    public static <E extends Enum<E> & ValueEnum<T>, T> void check(@NonNull Class<E> clazz, boolean isCurrent, String value, List<String> values) {
        if (clazz == null) {
            throw new NullPointerException("clazz");
        }
        // Nothing is checked when isCurrent is false, and a null value or null list is skipped; a
        // null element inside the list goes through the String check and fails with SYSTEM1001.
        if (isCurrent) {
            Optional.ofNullable(value).ifPresent(v -> check(clazz, value));
            Optional.ofNullable(values).ifPresent(v -> values.forEach(i -> check(clazz, i)));
        }
    }
}
