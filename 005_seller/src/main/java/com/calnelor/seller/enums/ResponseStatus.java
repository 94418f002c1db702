/*
 * Gives four invoice response states an Integer code and a message, and parses a code held as a
 * string back to its constant.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum  ResponseStatus {
    PRINT_SUCCESS(1, "发票打印成功"),
    FAIL(0, "作废"),
    PENDING(2, "待处理"),
    REDED(3, "已红冲");

    private final Integer code;
    private final String message;

    ResponseStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer value() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Compares the string form of each code, so "3" gives REDED while "03", " 3" or null match
     * nothing and throw a RuntimeException.
     */
    public static ResponseStatus fromValue(String value) {
        return Arrays.stream(ResponseStatus.values()).filter(s-> s.value().toString().equals(value)).findAny().orElseThrow(()-> new RuntimeException("错误的类型"));
    }
}
