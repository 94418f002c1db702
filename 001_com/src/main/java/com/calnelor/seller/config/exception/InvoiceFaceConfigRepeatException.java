/*
 * Signals a duplicate invoice face configuration by passing CONFIG_INVOICE_FACE_REPEAT_ERROR to
 * BaseException, with no extra detail.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class InvoiceFaceConfigRepeatException extends BaseException {
  public InvoiceFaceConfigRepeatException() {
    super(ConfigErrorEnum.CONFIG_INVOICE_FACE_REPEAT_ERROR);
  }
}
