/*
 * Logistics file types, each with an integer value and a service name. fromValue resolves the
 * integer and returns null, not an Optional, when nothing matches.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum LogisticsFileTypeEnum implements ValueEnum<Integer>{

  COVER(1, "coverLogisticsService"),

  INVOICE(2, "invoiceLogisticsService"),

  ATTACHMENT(3, "attachmentLogisticsService"),

  SALES_LIST(4,"salesBillLogisticsService"),

  /**
   * BUSINESS carries an empty service name, unlike the other four.
   */
  BUSINESS(5,"");


  private final Integer value;

  private final String serviceName;

  public static LogisticsFileTypeEnum fromValue(Integer value) {
    // equals is called on the constant's value, so null input returns null without throwing. An
    // unmatched value such as 6 also returns null, so results need a null check.
    LogisticsFileTypeEnum logisticsFileTypeEnum = Stream.of(LogisticsFileTypeEnum.values()).filter(p -> p.value.equals(value)).findFirst().orElse(null);
    return logisticsFileTypeEnum;
  }

  LogisticsFileTypeEnum(final Integer value, final String serviceName) {
    this.value = value;
    this.serviceName = serviceName;
  }

  public Integer getValue() {
    return value;
  }

  public String getServiceName() {
    return serviceName;
  }

}
