/*
 * Exception fixed to INVOICE_SPLIT_CONFIG_ERROR's code; the message is that enum's own text unless
 * a value is passed to replace it.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class InvoiceSplitConfigException extends BaseException {
    public InvoiceSplitConfigException() {
        super(ConfigErrorEnum.INVOICE_SPLIT_CONFIG_ERROR);
    }

    public InvoiceSplitConfigException(String value) {
        super(ConfigErrorEnum.INVOICE_SPLIT_CONFIG_ERROR, value);
    }


}
