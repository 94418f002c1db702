/*
 * Codes special invoice kinds, such as toll, refined oil, construction, transport, property sale,
 * property rent and minerals, as the strings "0" to "9"; NONE holds an empty value.
 * needQuerySpecialInfo picks out the four kinds coded 5 to 8, and getEnumByValue maps a code back
 * to its constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import jodd.util.StringUtil;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

public enum SpecialInvoiceFlagEnum implements ValueEnum<String> {
  /**
   * 占位 key
   */
  NONE("", ""),

  /**
   * 默认
   */
  DEFAULT("0", ""),

  TOLL("1", "通行费"),

  OIL("2", "成品油"),

  CHAIN("3", "区块链发票"),

  VEHICLE("4", "机动车专票"),

  BUILDING("5", "建筑服务"),

  /**
   * 货物运输服务
   */
  CARGO_TRANSPORT("6", "货物运输服务"),

  /**
   * 不动产销售
   */
  PROPERTY_SALE("7", "不动产销售"),

  /**
   * 不动产经营租赁服务
   */
  PROPERTY_RENT("8", "不动产经营租赁服务"),

  /**
   * 矿产品
   */
  MINERALS("9", "矿产品");

  private final String value;
  private final String description;

  /**
   * StringUtils.equals is null-safe, so null yields false; "6" yields true and "2" yields false.
   */
  public static boolean needQuerySpecialInfo(String specialInvoiceFlag){
    return StringUtils.equals(BUILDING.getValue(),specialInvoiceFlag) ||
            StringUtils.equals(CARGO_TRANSPORT.getValue(),specialInvoiceFlag) ||
            StringUtils.equals(PROPERTY_SALE.getValue(),specialInvoiceFlag) ||
            StringUtils.equals(PROPERTY_RENT.getValue(),specialInvoiceFlag);
  }

  /**
   * Blank input, such as NONE's empty code or whitespace, returns empty before the search, so NONE
   * is never returned. "4" gives VEHICLE and "10" gives empty.
   */
  public static Optional<SpecialInvoiceFlagEnum> getEnumByValue(String value){
    if(StringUtil.isBlank(value)){
      return Optional.empty();
    }
    return EnumUtils.getEnumList(SpecialInvoiceFlagEnum.class).stream().filter(r->StringUtils.equals(r.getValue(),value)).findFirst();
  }

  SpecialInvoiceFlagEnum(final String value, final String description) {
    this.value = value;
    this.description = description;
  }

  @Override
  public String getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }
}
