/*
 * Holds the product identity of one invoice line as six nullable strings: cargo code and name,
 * quantity unit, item spec, and commodity and item type codes, each bound to the JSON key of the
 * same name.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Defines no toString, equals or hashCode, so two instances with the same values compare unequal
 * and logging shows only the class name and identity hash.
 */
public class RestProductionInfo {
  @JsonProperty("cargoCode")
  private String cargoCode = null;

  @JsonProperty("cargoName")
  private String cargoName = null;

  @JsonProperty("quantityUnit")
  private String quantityUnit = null;

  @JsonProperty("itemSpec")
  private String itemSpec = null;

  @JsonProperty("commodityCode")
  private String commodityCode = null;

  @JsonProperty("itemTypeCode")
  private String itemTypeCode = null;

  /**
   * Setters store values exactly as given, with no trimming, length or null checks.
   */
  public void setCargoCode(final String cargoCode) {
    this.cargoCode = cargoCode;
  }

  public void setCargoName(final String cargoName) {
    this.cargoName = cargoName;
  }

  public void setQuantityUnit(final String quantityUnit) {
    this.quantityUnit = quantityUnit;
  }

  public void setItemSpec(final String itemSpec) {
    this.itemSpec = itemSpec;
  }

  public void setCommodityCode(final String commodityCode) {
    this.commodityCode = commodityCode;
  }

  public void setItemTypeCode(final String itemTypeCode) {
    this.itemTypeCode = itemTypeCode;
  }

  public String getCargoCode() {
    return this.cargoCode;
  }

  public String getCargoName() {
    return this.cargoName;
  }

  public String getQuantityUnit() {
    return this.quantityUnit;
  }

  public String getItemSpec() {
    return this.itemSpec;
  }

  public String getCommodityCode() {
    return this.commodityCode;
  }

  public String getItemTypeCode() {
    return this.itemTypeCode;
  }
}
