/*
 * Exception fixed to CONFIG_CREATE_ERROR's code, using the enum's own message or a caller-supplied
 * value instead.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigCreateException extends BaseException {
    public ConfigCreateException() {
        super(ConfigErrorEnum.CONFIG_CREATE_ERROR);
    }

    public ConfigCreateException(String value) {
        super(ConfigErrorEnum.CONFIG_CREATE_ERROR, value);
    }


}
