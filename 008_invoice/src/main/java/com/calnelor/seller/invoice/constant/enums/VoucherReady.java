/*
 * States which invoice file formats are ready to download.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum VoucherReady implements ValueEnum<Integer> {
    /**
     * Each combined value is the sum of its single formats, XML 1, OFD 2 and PDF 4, e.g.
     * PDF_OFD_XML is 4 + 2 + 1 = 7.
     */
    NONE(0, "都不可下载"),
    XML(1, "xml可下载"),
    OFD(2, "ofd可下载"),
    OFD_XML(3, "ofd可下载，xml可下载"),
    PDF(4, "pdf可下载"),
    PDF_XML(5, "pdf可下载，xml可下载"),
    PDF_OFD(6, "pdf可下载，ofd可下载"),
    PDF_OFD_XML(7, "pdf可下载，ofd可下载，xml可下载"),
    ;
    private final Integer value;
    private final String description;

    VoucherReady(final Integer value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
