/*
 * Translates a SpecialInvoiceFlagEnum code into the two-digit style code, "01" or "03" to "06",
 * for five special invoice kinds. Each constant holds its style code, a Chinese label and the
 * special flag it stands for. The static lookups search the constants by that flag's code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum TaxWareInvoiceStyleType implements ValueEnum<String> {
    OIL("01", "成品油", SpecialInvoiceFlagEnum.OIL),

    BUILDING("03", "建筑服务", SpecialInvoiceFlagEnum.BUILDING),

    CARGO_TRANSPORT("04", "货物运输服务", SpecialInvoiceFlagEnum.CARGO_TRANSPORT),

    PROPERTY_SALE("05", "不动产销售", SpecialInvoiceFlagEnum.PROPERTY_SALE),

    PROPERTY_RENT("06", "不动产经营租赁服务", SpecialInvoiceFlagEnum.PROPERTY_RENT);

    private final String value;

    private final String description;

    private final SpecialInvoiceFlagEnum specialInvoiceFlag;

    /**
     * Returns the style code of the first constant whose flag code equals the input, so "5" gives
     * "03"; null, "1" or any kind not listed gives empty.
     */
    public static Optional<String> getValueBySpecialInvoiceFlagValue(String specialInvoiceFlagValue){
        return EnumUtils.getEnumList(TaxWareInvoiceStyleType.class).stream()
                .filter(r->r.getSpecialInvoiceFlag().getValue().equals(specialInvoiceFlagValue))
                .map(TaxWareInvoiceStyleType::getValue)
                .findFirst();

    }

    /**
     * Returns true only when a style code exists, so "2" (oil) is true here even though
     * needQuerySpecialInfo returns false for it.
     */
    public static Boolean isSpecialInvoice(String specialInvoiceFlagValue){
        Optional<String> invoiceStyleTypeOption = getValueBySpecialInvoiceFlagValue(specialInvoiceFlagValue);
        if(invoiceStyleTypeOption.isPresent()){
            return true;
        }
        return false;
    }


    TaxWareInvoiceStyleType(final String value, final String description,final SpecialInvoiceFlagEnum specialInvoiceFlag) {
        this.value = value;
        this.description = description;
        this.specialInvoiceFlag = specialInvoiceFlag;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public SpecialInvoiceFlagEnum getSpecialInvoiceFlag() {
        return specialInvoiceFlag;
    }
}
