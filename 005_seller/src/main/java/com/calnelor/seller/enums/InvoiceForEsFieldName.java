/*
 * Pairs each field name string with a description and resolves the field name string back to its
 * constant.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * @Description: 发票
 */
public enum InvoiceForEsFieldName {
    AR("AR", "销方"),
    AP("AP", "购方"),
    SELLER_ID("sellerId", "销方id"),
    SYS_ORG_ID("sysOrgId", "数据机构权限id"),
    BUSINESS_BILL_TYPE("businessBillType", "单据类型"),
    COOPERATE_FLAG("cooperateFlag", "协同标识"),
    PURCHASE_TAX_NO("purchaseTaxNo", "购方税号"),
        ;

    private final String fieldName;

    private final String desc;

    InvoiceForEsFieldName(String fieldName, String desc) {
        this.fieldName = fieldName;
        this.desc = desc;
    }


    public String value() {
        return fieldName;
    }


    public String getDesc() {
        return desc;
    }

    /**
     * Case-sensitive exact match on the field name, so "sellerId" gives SELLER_ID. "sellerid",
     * lowercase "ar" or null throws RuntimeException.
     */
    public static InvoiceForEsFieldName fromValue(String value) {
        return Arrays.stream(InvoiceForEsFieldName.values()).filter(s -> s.value().equals(value)).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
