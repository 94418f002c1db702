/*
 * Links invoice line type codes to SpecialInvoiceFlagEnum constants, so a line type can be found
 * either by its own code or by a special invoice flag. Both lookups search the constants in
 * declaration order.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.EnumUtils;

/**
 * 发票明细的特殊票种类型，与特殊票种标识对应
 */
public enum InvoiceItemType {
    /**
     * 成品油
     */
    NORMAL("CPY", "成品油", SpecialInvoiceFlagEnum.OIL),
    /**
     * 收购类发票
     */
    TRANSPORT("SG", "收购类发票", SpecialInvoiceFlagEnum.DEFAULT),

    /**
     * 机动车专票
     */
    VEHICLE_SEPCIAL("JDC", "机动车专票", SpecialInvoiceFlagEnum.VEHICLE),

    /**
     * 矿产品
     */
    MINERALS_SEPCIAL("KCP", "矿产品", SpecialInvoiceFlagEnum.MINERALS),
    ;

    InvoiceItemType(String value, String description, SpecialInvoiceFlagEnum specialInvoiceFlagEnum
    ) {
        this.value = value;
        this.description = description;
        this.specialInvoiceFlagEnum = specialInvoiceFlagEnum;
    }

    public String value() {
        return value;
    }

    /**
     * Returns null rather than throwing when nothing matches. A null argument also gives null,
     * since value().equals(null) is false for every constant.
     */
    public static InvoiceItemType fromValue(String value) {
        return Stream.of(InvoiceItemType.values())
                .filter(t -> t.value().equals(value))
                .findFirst().orElse(null);
    }

    /**
     * Compares each constant's flag getValue() with the argument. TRANSPORT maps to
     * SpecialInvoiceFlagEnum.DEFAULT, so DEFAULT's flag value yields TRANSPORT, and an unmatched
     * flag gives an empty Optional.
     */
    public static Optional<InvoiceItemType> getEnumFromSpecialInvoiceFlag(String specialInvoiceFlag) {
        return EnumUtils.getEnumList(InvoiceItemType.class).stream()
                .filter(r -> r.getSpecialInvoiceFlagEnum().getValue().equals(specialInvoiceFlag))
                .findFirst();
    }

    private final String value;
    private final String description;

    private final SpecialInvoiceFlagEnum specialInvoiceFlagEnum;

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
