/*
 * Exception carrying CONFIG_ITEM_REQUIRED_ERROR's code; the message is the enum's own text, or the
 * given value when one is passed.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigItemRequiredException extends BaseException{
    public ConfigItemRequiredException() {
        super(ConfigErrorEnum.CONFIG_ITEM_REQUIRED_ERROR);
    }

    public ConfigItemRequiredException(String value) {
        super(ConfigErrorEnum.CONFIG_ITEM_REQUIRED_ERROR,value);
    }
}
