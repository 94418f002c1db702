/*
 * Exception whose code and message are both taken from CONFIG_EXPIRE_ERROR.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigUpdateExpireException extends BaseException {
    public ConfigUpdateExpireException() {
        super(ConfigErrorEnum.CONFIG_EXPIRE_ERROR);
    }


}
