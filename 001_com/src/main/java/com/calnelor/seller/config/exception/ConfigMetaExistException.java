/*
 * Exception whose code and message are both taken from CONFIG_META_DATA_CREATE_EXIST_ERROR.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigMetaExistException extends BaseException{
    public ConfigMetaExistException() {
        super(ConfigErrorEnum.CONFIG_META_DATA_CREATE_EXIST_ERROR);
    }

}
