/*
 * Passes the NOT_MATCH_BILL_MERGE_CONFIG_EXSIT_ERROR code to BaseException, so each instance
 * carries that same bill-merge config error.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class NotMatchBillMergeConfigException extends BaseException {
    public NotMatchBillMergeConfigException(){
        super(ConfigErrorEnum.NOT_MATCH_BILL_MERGE_CONFIG_EXSIT_ERROR);
    }
}
