/*
 * Exception whose code and message both come from CONFIG_EXSIT_ERROR.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigExsitException extends BaseException{

    public ConfigExsitException() {
        super(ConfigErrorEnum.CONFIG_EXSIT_ERROR);
    }
}
