/*
 * Turns ErrorCodeEnum entries into ErrorData or state-check failures, and fills SLF4J-style "{}"
 * placeholders in messages. The code's value and description make up each message, and the
 * argument form of convert treats the description as a pattern.
 */
package com.calnelor.seller.invoice.utils;

import com.google.common.base.Preconditions;
import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;

import org.slf4j.helpers.MessageFormatter;

public class AssertUtil {

    /**
     * Each "{}" takes the next argument in order, e.g. ("order {} of {}", 3, 5) gives "order 3 of
     * 5". Surplus placeholders stay as "{}".
     */
    public static String formatMsg(final String pattern, final Object... args) {
        return MessageFormatter.arrayFormat(pattern, args).getMessage();
    }

    /**
     * Same formatting, for callers that already hold the arguments as an array.
     */
    public static String formatArrayMsg(final String pattern, Object[] array) {
        return MessageFormatter.arrayFormat(pattern, array).getMessage();
    }

    /**
     * When expression is false, Guava throws IllegalStateException with the message
     * "value::description" taken from the error code.
     */
    public static void checkState(boolean expression, ErrorCodeEnum errorCode) {
        Preconditions.checkState(expression, errorCode.getValue() + "::" + errorCode.getDescription());
    }

    public static ErrorData convert(ErrorCodeEnum errorCodeEnum) {
        return new ErrorData(errorCodeEnum.getValue(), errorCodeEnum.getDescription());
    }

    /**
     * The description serves as the pattern, e.g. a description "{} not found" with "A1" gives "A1
     * not found".
     */
    public static ErrorData convert(ErrorCodeEnum errorCodeEnum, Object... args) {
        return new ErrorData(errorCodeEnum.getValue(),
                formatMsg(errorCodeEnum.getDescription(), args));
    }

}
