/*
 * Reports a metadata save failure by passing the fixed META_DATA_SAVE_ERROR code to BaseException.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class MetaDataSaveException extends BaseException {
    public MetaDataSaveException() {
        super(ConfigErrorEnum.META_DATA_SAVE_ERROR);
    }
}
