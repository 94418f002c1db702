/*
 * Maps the vehicle-invoice credential types between internal integer codes and two-digit tax-ware
 * codes.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum VehicleCredentialType implements ValueEnum<Integer> {
    TAX_NO_OR_ID(0, "统一社会信用代码/纳税人识别号/身份证号码", "01"),
    OTHER(1, "其他证件号码", "02"),
    ;

    /**
     * Matches the tax-ware code exactly, so "02" gives OTHER but "2" gives empty; null also gives
     * empty, because the stored code is the receiver of equals.
     */
    public static Optional<VehicleCredentialType> getEnumByTaxWareValue(String taxWareValue) {
        return EnumUtils.getEnumList(VehicleCredentialType.class)
                .stream()
                .filter(r -> r.getTaxWareValue().equals(taxWareValue))
                .findFirst();
    }

    /**
     * Internal code 0 pairs with tax-ware "01" and 1 with "02", so the two schemes are offset and
     * must not be swapped.
     */
    private final Integer value;
    private final String description;
    private final String taxWareValue;

    VehicleCredentialType(final Integer value, final String description, final String taxWareValue) {
        this.value = value;
        this.description = description;
        this.taxWareValue = taxWareValue;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getTaxWareValue() {
        return taxWareValue;
    }
}
