/*
 * Fixed set of invoice operations, each pairing an integer code with a description; of resolves a
 * raw integer back to a constant.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.stream.Stream;

public enum InvoiceOperation {

  INVALID_OPERATION(0, "非法操作"),
  ABANDON_INVOICE(1, "作废蓝票"),
  ABANDON_RED_INVOICE(2, "作废红票"),
  ABANDON_HC_INVOICE(3, "作废红冲票"),
  HC_INVOICE(4, "红冲发票");

  private final int operationType;
  private final String operationDescription;

  InvoiceOperation(int operationType, String operationDescription) {
    this.operationDescription = operationDescription;
    this.operationType = operationType;
  }

  public int value() {
    return this.operationType;
  }

  /**
   * Scans the values in order; an unmatched code such as 7 yields INVALID_OPERATION, the same
   * constant that code 0 maps to.
   */
  public static InvoiceOperation of(int operationType) {
    return Stream.of(values()).filter(item -> item.value() == operationType).findFirst().orElse(INVALID_OPERATION);
  }
}
