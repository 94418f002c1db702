/*
 * Passes the CONFIG_META_DATA_CHECK_ERROR code to BaseException, so every instance reports the
 * same metadata-check error.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class ConfigMetaDataCheckException extends BaseException {
    public ConfigMetaDataCheckException() {
        super(ConfigErrorEnum.CONFIG_META_DATA_CHECK_ERROR);
    }
}
