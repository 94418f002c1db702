/*
 * Maps the two invoice source codes, tax control and all-electric, to constants, with a
 * case-insensitive lookup.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

public enum TaxInvoiceSource implements ValueEnum<String> {

    TAX_CONTROL("sk", "税控发票"),
    ALL_ELECTRIC("qd", "数电发票"),
    ;

    /**
     * Ignores case, so "SK" and "sk" both give TAX_CONTROL; null or an unknown code gives an empty
     * Optional instead of throwing.
     */
    public static Optional<TaxInvoiceSource> getEnumByValue(String value) {
        return EnumUtils.getEnumList(TaxInvoiceSource.class)
                .stream()
                .filter(r -> StringUtils.equalsIgnoreCase(r.value, value))
                .findFirst();
    }

    private final String value;
    private final String description;

    TaxInvoiceSource(final String value, final String description) {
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
