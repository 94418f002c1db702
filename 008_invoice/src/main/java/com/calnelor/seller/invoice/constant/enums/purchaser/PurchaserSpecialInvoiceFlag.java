/*
 * Pairs each purchaser-side special invoice flag code with a Chinese label and exactly one seller
 * SpecialInvoiceFlagEnum constant, so a purchaser code is carried over to the seller flag by
 * reading getSpecialInvoiceFlag.
 */
package com.calnelor.seller.invoice.constant.enums.purchaser;

import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;

public enum PurchaserSpecialInvoiceFlag implements ValueEnum<String> {
    /**
     * DEFAULT has code "0" and an empty label, so getDescription returns an empty string for it.
     */
    DEFAULT("0","", SpecialInvoiceFlagEnum.DEFAULT),
    TOLL("1", "通行费", SpecialInvoiceFlagEnum.TOLL),
    OIL("2", "成品油", SpecialInvoiceFlagEnum.OIL),
    CHAIN("3", "区块链发票", SpecialInvoiceFlagEnum.CHAIN),
    BUILDING("5", "建筑服务", SpecialInvoiceFlagEnum.BUILDING),
    CARGO_TRANSPORT("6", "货物运输服务", SpecialInvoiceFlagEnum.CARGO_TRANSPORT),
    PROPERTY_SALE("7", "不动产销售", SpecialInvoiceFlagEnum.PROPERTY_SALE),
    PROPERTY_RENT("8", "不动产经营租赁服务", SpecialInvoiceFlagEnum.PROPERTY_RENT),
    /**
     * Codes are strings and not contiguous (5 follows 3, then come 15 and 27), so they cannot be
     * used as ordinal positions.
     */
    VEHICLE("15", "机动车专票", SpecialInvoiceFlagEnum.VEHICLE),
    PRODUCT_SALE("27", "自产农产品销售", SpecialInvoiceFlagEnum.PRODUCT_SALE);

    private final String value;
    private final String description;
    private final SpecialInvoiceFlagEnum specialInvoiceFlag;

    PurchaserSpecialInvoiceFlag(String value, String description, SpecialInvoiceFlagEnum specialInvoiceFlag) {
        this.value = value;
        this.description = description;
        this.specialInvoiceFlag = specialInvoiceFlag;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }
    public SpecialInvoiceFlagEnum getSpecialInvoiceFlag() {
        return this.specialInvoiceFlag;
    }

}
