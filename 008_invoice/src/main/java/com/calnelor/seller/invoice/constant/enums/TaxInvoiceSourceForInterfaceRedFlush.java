/*
 * Lists the source choices for a red flush made through the interface: follow the original blue
 * invoice or use the all-electric path. The lookup by value is case-insensitive.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

public enum TaxInvoiceSourceForInterfaceRedFlush implements ValueEnum<String> {

    BLUE_INVOICE("blueInvoice", "同原蓝票"),
    ALL_ELECTRIC("allElectric", "按数电红冲"),
    ;

    /**
     * Ignores case, so "BLUEINVOICE" matches BLUE_INVOICE; null or an unlisted value gives an
     * empty Optional, so the caller chooses the fallback.
     */
    public static Optional<TaxInvoiceSourceForInterfaceRedFlush> getEnumByValue(String value) {
        return EnumUtils.getEnumList(TaxInvoiceSourceForInterfaceRedFlush.class)
                .stream()
                .filter(r -> StringUtils.equalsIgnoreCase(r.value, value))
                .findFirst();
    }

    private final String value;
    private final String description;

    TaxInvoiceSourceForInterfaceRedFlush(final String value, final String description) {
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
