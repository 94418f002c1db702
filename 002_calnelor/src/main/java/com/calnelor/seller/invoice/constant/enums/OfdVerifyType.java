/*
 * Exposes the two OFD choices as ValueEnum<String> values "1" and "2" through getValue.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * ofd验真选择类型
 *   1：ofd签章类型;
 *   2：ofd验真类型
 */
public enum OfdVerifyType implements ValueEnum<String> {

  ONLY_SIGN("1"),SIGN_AND_VERIFY("2");

  private final String value;

  OfdVerifyType(final String value) {
    this.value = value;
  }

  @Override
  public String getValue() {
    return this.value;
  }



}
