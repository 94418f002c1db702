/*
 * Result codes 1 to 6 from checking invoices, accounting entries and BL records against one
 * another, each with a display text. They range from an invoice with no entry, through several
 * mismatch cases, to all three agreeing.
 */
package com.calnelor.seller.invoice.constant.enums.report;

public enum  ReportValidateResultEnum {
  HAVE_INVOICE_NO_ACCOUNTANT(1, "有票无账"),
  BL_NO_EQ_ACCOUNTANT(2, "BL与记账不一致"),
  HAVE_ACCOUNTANT_NO_INVOICE(3, "有账无票"),
  HAVE_INVOICE_ACCOUNTANT_NO_BL(4, "有票有账无BL"),
  HAVE_INVOICE_NO_ACCOUNTANT_NO_BL(5, "无BL有票无账"),
  HAVE_BL_INVOICE_ACCOUNTANT(6, "数据一致");

  private int value;
  private String desc;

  public int getValue() {
    return value;
  }

  public String getDesc() {
    return desc;
  }

  ReportValidateResultEnum(int value, String desc) {
    this.value = value;
    this.desc = desc;
  }

  /**
   * Returns the constant whose code equals value, so 6 gives HAVE_BL_INVOICE_ACCOUNTANT. Any code
   * outside 1 to 6, such as 0 or 7, throws IllegalArgumentException naming the value.
   */
  public static ReportValidateResultEnum fromValue(int value) {
    for(ReportValidateResultEnum operationType : values()) {
      if(operationType.value == value) {
        return operationType;
      }
    }
    throw new IllegalArgumentException(String.format("value = [%s] for ReportValidateResultEnum is invalid", value));
  }
}
