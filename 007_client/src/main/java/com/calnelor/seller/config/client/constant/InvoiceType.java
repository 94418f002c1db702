/*
 * Maps short invoice type codes to labeled constants and offers three lookups from a code: to a
 * constant, to its description, or to a validity check. The three lookups match differently, so
 * choose the one whose matching rules fit the caller.
 */
package com.calnelor.seller.config.client.constant;

import com.calnelor.phoenix.file.utils.CommonTools;

import java.util.stream.Stream;

public enum InvoiceType {

  NONE("", "未知发票类型"),
  NORMAL("c", "增值税普通发票"),
  SPECIAL("s", "增值税专用发票"),
  SPECIAL_ELECTRONIC("se", "增值税电子专用发票"),
  VEHICLE("v", "机动车销售发票"),
  UNIVERSAL("t", "通用机打发票"),
  TRANSPORTATION("y", "运输业增值税专用发票"),
  ELECTRONIC("ce", "增值税电子普通发票"),
  ROLL("ju", "增值税普通发票(卷票)");

  private final String type;
  private final String description;

  private InvoiceType(final String type, final String description) {
    this.type = type;
    this.description = description;
  }

  public String value() {
    return type;
  }

  public String description() {
    return description;
  }

  /**
   * Matching ignores case, so fromValue("SE") returns SPECIAL_ELECTRONIC; an unknown code or null
   * throws a RuntimeException.
   */
  public static InvoiceType fromValue(final String value) throws RuntimeException {
    return Stream.of(InvoiceType.values())
        .filter(t -> t.value().equalsIgnoreCase(value)).findFirst().orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
  }

  /**
   * Matching is case-sensitive and never throws; an unknown code falls back to NONE's description.
   */
  public static String descriptionFromValue(final String invoiceType){
    return Stream.of(InvoiceType.values())
            .filter(t -> t.value().equals(invoiceType)).findFirst().orElse(NONE).description();
  }

  /**
   * Matching is case-sensitive after the emptiness check, so isValidInvoiceType("SE") is false
   * while fromValue("SE") succeeds.
   */
  public static boolean isValidInvoiceType(final String invoiceType) {
    if (CommonTools.isEmpty(invoiceType)) {
      return false;
    }
    return Stream.of(InvoiceType.values())
        .filter(t -> t.value().equals(invoiceType)).findFirst().isPresent();
  }

  /**
   * Treats the paper, electronic and roll plain invoices as normal, while isSpecial below matches
   * only SPECIAL and not SPECIAL_ELECTRONIC.
   */
  public boolean isNormal(){
    return this.equals(InvoiceType.NORMAL)||this.equals(InvoiceType.ELECTRONIC)||this.equals(InvoiceType.ROLL);
  }

  public boolean isSpecial(){
    return this.equals(InvoiceType.SPECIAL);
  }

}
