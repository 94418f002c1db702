/*
 * Exception whose code and message are both taken from CONFIG_META_DATA_ITEM_NULL_ERROR.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ConfigMetaDataItemNullException extends BaseException{

    public ConfigMetaDataItemNullException() {
        super(ConfigErrorEnum.CONFIG_META_DATA_ITEM_NULL_ERROR);
    }


}
