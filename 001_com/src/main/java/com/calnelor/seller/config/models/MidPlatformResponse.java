package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * A reply of the middle platform: its code, message and result.
 */
@Data
public class MidPlatformResponse<T> {
    private String code;
    private String message;
    private T result;
}
