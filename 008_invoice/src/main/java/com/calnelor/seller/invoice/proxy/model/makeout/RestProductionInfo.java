/*
 * Carries the product attributes of one line as plain strings for Jackson binding; every field
 * starts null and stays null when its key is absent from the JSON.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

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
     * Jackson writes incoming values through these annotated setters; each key matches the one on
     * its field, so field and setter bind to the same property.
     */
    @JsonProperty("cargoCode")
    public void setCargoCode(final String cargoCode) {
        this.cargoCode = cargoCode;
    }

    @JsonProperty("cargoName")
    public void setCargoName(final String cargoName) {
        this.cargoName = cargoName;
    }

    @JsonProperty("quantityUnit")
    public void setQuantityUnit(final String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    @JsonProperty("itemSpec")
    public void setItemSpec(final String itemSpec) {
        this.itemSpec = itemSpec;
    }

    @JsonProperty("commodityCode")
    public void setCommodityCode(final String commodityCode) {
        this.commodityCode = commodityCode;
    }

    @JsonProperty("itemTypeCode")
    public void setItemTypeCode(final String itemTypeCode) {
        this.itemTypeCode = itemTypeCode;
    }

    /**
     * The getters carry no annotation, yet their bean names equal the JSON keys, so serialising
     * writes the same six keys that deserialising reads; the class defines no equals, hashCode or
     * toString, so instances compare by identity.
     */
    public String getCargoCode() {
        return cargoCode;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getItemTypeCode() {
        return itemTypeCode;
    }
}
