/*
 * Reports a dictionary removal failure by passing DICT_REMOVE_ERROR to BaseException, with no
 * caller detail.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class DictRemoveException extends BaseException {
    public DictRemoveException() {
        super(ConfigErrorEnum.DICT_REMOVE_ERROR);
    }
}
