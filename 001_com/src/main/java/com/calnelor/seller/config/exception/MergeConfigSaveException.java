/*
 * Reports a merge configuration save failure by passing MERGE_CONFIG_SAVE_ERROR to BaseException,
 * with no caller detail.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class MergeConfigSaveException extends BaseException{
    public MergeConfigSaveException(){
        super(ConfigErrorEnum.MERGE_CONFIG_SAVE_ERROR);
    }
}
