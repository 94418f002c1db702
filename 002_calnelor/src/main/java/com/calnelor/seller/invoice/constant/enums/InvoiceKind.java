/*
 * Invoice kinds identified by short letter codes, exposed through ValueEnum.getValue, each with a
 * display description.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.calnelor.seller.enums.ValueEnum;

/**
 * 发票种类
 */
public enum InvoiceKind implements ValueEnum<String> {
    /**
     * 纸质发票 （增值税 普通）
     */
    NORMAL("c", "纸质发票（增值税普通发票）"),
    /**
     * 纸质发票（增值税专用发票
     */
    SPECIAL("s", "纸质发票（增值税专用发票）"),
    /**
     * 电子发票 （增值税 普通）
     */
    ELECTRONIC("ce", "电子发票（增值税普通发票）"),
    /**
     * 电子发票 （增值税 专用
     */
    SPECIAL_ELECTRONIC("se", "电子发票（增值税专用发票）"),
    /**

     *  卷票
     */
    ROLL("ju", "增值税普通发票(卷票)"),
    /**
     *  机动车统一发票
     */
    VEHICLE("v", "机动车销售统一发票"),
    /**
     * 二手车交易统一发票
     */
    USED_VEHICLE("vs", "二手车销售统一发票"),
    /**
     * 通用机打发票
     */
    UNIVERSAL("t", "通用机打发票"),


    ;

    private final String value;
    private final String description;

    InvoiceKind(final String value,final String description){
        this.value=value;
        this.description=description;
    }

    /**
     * Codes are case-sensitive strings such as "c" for NORMAL and "se" for SPECIAL_ELECTRONIC. The
     * platform codes in InvoicePoolInvoiceType use these same strings, so "ce" there matches
     * ELECTRONIC here.
     */
    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
