package com.calnelor.seller.config.core.enums;

/**
 * 国税发票来源: sk for invoices of a tax-control device, qd for all-electric (数电) invoices.
 */
public enum TaxInvoiceSource implements ValueEnum<String> {

    SK("sk", "税控发票"),
    QD("qd", "数电发票"),
    ;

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
