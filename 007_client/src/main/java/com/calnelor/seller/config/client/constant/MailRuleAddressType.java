/*
 * Lists where mail rules send to: the address on the business document, the address kept for the
 * customer or supplier, or a separately set one. ValueEnum.getValue exposes their codes 0, 1 and
 * 2.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 发送地址类型
 *
 */
public enum MailRuleAddressType implements ValueEnum<Integer>{

  BILL(0,"按业务单中的地址发送"),
  CUSTOMER(1,"按客商维护地址发送"),
  OTHER(2,"设置其他地址"),
  ;

  private final Integer value;
  private final String description;

  private MailRuleAddressType(final Integer value,
                             final String description) {
    this.value = value;
    this.description = description;
  }

  @Override
  public Integer getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }
}
