/*
 * Exception whose code and message are both taken from CONFIG_ENUM_REPEAT_ERROR.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigMetaDataEnumRepeatException extends BaseException {
    public ConfigMetaDataEnumRepeatException() {
        super(ConfigErrorEnum.CONFIG_ENUM_REPEAT_ERROR);
    }

}
