/*
 * Exception carrying CONFIG_ITEM_REQUIRED_ERROR's code, with either that enum's message or a
 * caller-supplied value as its message.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigImportException extends BaseException{
    public ConfigImportException() {
        super(ConfigErrorEnum.CONFIG_ITEM_REQUIRED_ERROR);
    }

    public ConfigImportException(String value) {
        super(ConfigErrorEnum.CONFIG_ITEM_REQUIRED_ERROR,value);
    }
}
