/*
 * Reports a repeated config name by handing CONFIG_NAME_REPEAT_ERROR to BaseException; the
 * constructor takes no arguments.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class ConfigNameRepeatException extends BaseException {
    public ConfigNameRepeatException() {
        super(ConfigErrorEnum.CONFIG_NAME_REPEAT_ERROR);
    }
}
