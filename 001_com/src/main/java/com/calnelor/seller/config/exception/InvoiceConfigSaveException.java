/*
 * Reports an invoice configuration save failure by passing INVOICE_CONFIG_SAVE_ERROR to
 * BaseException, with no caller detail.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class InvoiceConfigSaveException extends BaseException {
  public InvoiceConfigSaveException() {
    super(ConfigErrorEnum.INVOICE_CONFIG_SAVE_ERROR);
  }
}
