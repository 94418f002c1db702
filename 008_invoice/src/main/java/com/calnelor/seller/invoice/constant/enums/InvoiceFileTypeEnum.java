/*
 * Names the invoice file formats, each holding its own constant name as its value, so
 * PDF.getValue() gives "PDF".
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票文件类型枚举
 */
public enum InvoiceFileTypeEnum {
    /**
     * OFD类型
     */
    OFD("OFD"),

    /**
     * PDF类型
     */
    PDF("PDF"),

    /**
     * XML类型
     */
    XML("XML");

    private final String value;

    InvoiceFileTypeEnum(final String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
