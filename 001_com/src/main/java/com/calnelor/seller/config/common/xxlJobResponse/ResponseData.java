/*
 * Generic call result holding a success flag, a code, a message and data. The static factories
 * build the common cases.
 */
package com.calnelor.seller.config.common.xxlJobResponse;

import lombok.Data;

/**
 * 响应包装: whether the call succeeded, its code, message and payload.
 */
@Data
public class ResponseData<T> {

    /**
     * The codes are boxed Integers, and 200 and 500 lie outside Integer's cached range, so they
     * must be compared with equals and not with ==.
     */
    public static final Integer DEFAULT_SUCCESS_CODE = 200;

    public static final Integer DEFAULT_ERROR_CODE = 500;

    private Boolean success;

    private Integer code;

    private String message;

    private T data;

    public ResponseData() {
    }

    public ResponseData(Boolean success, Integer code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Returns a SuccessResponseData instead of a plain ResponseData, and the values it sets are
     * decided by that class's constructors.
     */
    public static <T> SuccessResponseData<T> success() {
        return new SuccessResponseData<>();
    }

    public static <T> SuccessResponseData<T> success(T object) {
        return new SuccessResponseData<>(object);
    }

    /**
     * Always builds a result with success false, code 500, the given message and null data.
     */
    public static <T> ResponseData<T> error(String message) {
        return new ResponseData<>(false, DEFAULT_ERROR_CODE, message, null);
    }
}
