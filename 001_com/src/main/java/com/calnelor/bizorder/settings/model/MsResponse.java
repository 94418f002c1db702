package com.calnelor.bizorder.settings.model;

import lombok.Data;

/**
 * Answer of the config service's metadata routes: code 1 is success.
 */
@Data
public class MsResponse {
    private Integer code;
    private String message;
}
