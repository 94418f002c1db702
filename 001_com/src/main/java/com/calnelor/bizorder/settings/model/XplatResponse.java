package com.calnelor.bizorder.settings.model;

import lombok.Data;

/**
 * Answer of the bill service: code, message and the result.
 */
@Data
public class XplatResponse<T> {
    private String code;
    private String message;
    private T result;
}
