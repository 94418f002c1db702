/*
 * Two make-out types, make and make-and-print, exposed through ValueEnum as integers 1 and 2.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum MakeOutType implements ValueEnum<Integer> {
  MAKE(1),
  MAKE_PRINT(2);

  private final Integer value;

  MakeOutType(final Integer value) {
    this.value = value;
  }

  public Integer getValue() {
    return value;
  }
}
