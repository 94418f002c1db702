/*
 * Links the tax-ware collection codes for vehicle and refined-oil invoices to their
 * SpecialInvoiceFlagEnum constants.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum TaxWareInvoiceCollectionSpecialType implements ValueEnum<String> {
    /**
     * These codes differ from the TaxWareInvoiceStyleType codes: here "12" means VEHICLE, while
     * there "12" means PRODUCT_SALE and VEHICLE is "14".
     */
    VEHICLE("12", "机动车", SpecialInvoiceFlagEnum.VEHICLE),
    OIL("18", "成品油", SpecialInvoiceFlagEnum.OIL),
    ;

    private final String value;
    private final String description;
    private final SpecialInvoiceFlagEnum specialInvoiceFlagEnum;

    TaxWareInvoiceCollectionSpecialType(final String value, final String description, final SpecialInvoiceFlagEnum specialInvoiceFlagEnum) {
        this.value = value;
        this.description = description;
        this.specialInvoiceFlagEnum = specialInvoiceFlagEnum;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public SpecialInvoiceFlagEnum getSpecialInvoiceFlagEnum() {
        return specialInvoiceFlagEnum;
    }
}
