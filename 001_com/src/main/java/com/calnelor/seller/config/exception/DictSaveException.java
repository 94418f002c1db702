/*
 * Reports a dictionary save failure through the fixed DICT_SAVE_ERROR code given to BaseException.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class DictSaveException extends BaseException {
    public DictSaveException() {
        super(ConfigErrorEnum.DICT_SAVE_ERROR);
    }
}
