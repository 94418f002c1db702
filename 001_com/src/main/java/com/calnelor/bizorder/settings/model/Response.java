package com.calnelor.bizorder.settings.model;

import lombok.Data;

/**
 * Answer of the config service: code 1 is success, message explains any other code.
 */
@Data
public class Response {
    private Integer code;
    private String message;
}
