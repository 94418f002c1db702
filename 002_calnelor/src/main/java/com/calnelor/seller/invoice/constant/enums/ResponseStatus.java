/*
 * Pairs each invoicing response outcome with an Integer code and a message. Lookup is by the
 * code's text form.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 开票响应状态
 */
public enum ResponseStatus {
    PRINT_SUCCESS(1,"发票打印成功"),
    FAIL(0,"作废"),
    PENDING(2,"待处理"),
    REDED(3,"已红冲"),
    ;

    private final Integer code;
    private final String message;

    ResponseStatus(Integer code,String message) {
        this.code = code;
        this.message = message;
    }

    public Integer value() {
        return this.code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The input is compared with each Integer code turned into a string. So "1" finds
     * PRINT_SUCCESS, while " 1", "01" or null throw a RuntimeException.
     */
    public static ResponseStatus fromValue(String value) {
        return Arrays.stream(ResponseStatus.values())
                .filter(s -> s.value().toString().equals(value))
                .findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
