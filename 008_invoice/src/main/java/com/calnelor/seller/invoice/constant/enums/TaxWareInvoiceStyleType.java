/*
 * Translates between tax-ware invoice style codes and SpecialInvoiceFlagEnum constants. Each style
 * holds a distinct flag, so a lookup by flag value finds at most one style. isSpecialInvoice
 * builds on that lookup, while needQuerySpecialInfo works on style codes rather than flag codes.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

public enum TaxWareInvoiceStyleType implements ValueEnum<String> {
    OIL("01", "成品油", SpecialInvoiceFlagEnum.OIL),
    BUILDING("03", "建筑服务", SpecialInvoiceFlagEnum.BUILDING),
    CARGO_TRANSPORT("04", "货物运输服务", SpecialInvoiceFlagEnum.CARGO_TRANSPORT),
    PROPERTY_SALE("05", "不动产销售", SpecialInvoiceFlagEnum.PROPERTY_SALE),
    PROPERTY_RENT("06", "不动产经营租赁服务", SpecialInvoiceFlagEnum.PROPERTY_RENT),
    PRODUCT_SALE("12", "自产农产品销售", SpecialInvoiceFlagEnum.PRODUCT_SALE),
    VEHICLE("14", "机动车专票", SpecialInvoiceFlagEnum.VEHICLE),
    SCRAPPED_PRODUCT_ACQUISITION("24", "报废产品收购", SpecialInvoiceFlagEnum.SCRAPPED_PRODUCT_ACQUISITION),
    ;

    private final String value;
    private final String description;
    private final SpecialInvoiceFlagEnum specialInvoiceFlag;

    /**
     * Goes from a flag code to a style code, e.g. "5" (BUILDING) gives "03". Flags with no style,
     * such as "1", "3" or "9", and null all give empty.
     */
    public static Optional<String> getValueBySpecialInvoiceFlagValue(String specialInvoiceFlagValue) {
        return EnumUtils.getEnumList(TaxWareInvoiceStyleType.class)
                .stream()
                .filter(r -> r.getSpecialInvoiceFlag().getValue().equals(specialInvoiceFlagValue))
                .map(TaxWareInvoiceStyleType::getValue)
                .findFirst();
    }

    /**
     * True exactly when the flag code has a style entry, so the TOLL and MINERALS flags count as
     * not special here, while OIL and VEHICLE do.
     */
    public static Boolean isSpecialInvoice(String specialInvoiceFlagValue) {
        Optional<String> invoiceStyleTypeOption = getValueBySpecialInvoiceFlagValue(specialInvoiceFlagValue);
        if (invoiceStyleTypeOption.isPresent()) {
            return true;
        }
        return false;
    }

    /**
     * Expects a style code, not a flag code: "03" gives true, but "5" (the BUILDING flag) gives
     * false. SpecialInvoiceFlagEnum.needQuerySpecialInfo is the method that takes flag codes.
     */
    public static Boolean needQuerySpecialInfo(String value) {
        return StringUtils.equalsAny(value, new CharSequence[]{BUILDING.getValue(),
                CARGO_TRANSPORT.getValue(), PROPERTY_SALE.getValue(), PROPERTY_RENT.getValue(),
                SCRAPPED_PRODUCT_ACQUISITION.getValue()});
    }

    TaxWareInvoiceStyleType(final String value, final String description, final SpecialInvoiceFlagEnum specialInvoiceFlag) {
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
