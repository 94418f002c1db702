/*
 * Reports a split configuration save failure by passing SPLIT_CONFIG_SAVE_ERROR to BaseException,
 * with no caller-supplied detail.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class SplitConfigSaveException extends BaseException{
    public SplitConfigSaveException(){
        super(ConfigErrorEnum.SPLIT_CONFIG_SAVE_ERROR);
    }
}
