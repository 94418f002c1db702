/*
 * Names the es fields used for invoices, with each constant holding the exact field string and a
 * description; fromValue turns a field string back into its constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 发票关联es的字段的名称
 *
 */
public enum InvoiceForEsFieldName {
    AR("AR", "销方"),
    AP("AP", "购方"),
    SELLER_ID("sellerId", "销方id"),
    SYS_ORG_ID("sysOrgId", "数据机构权限id"),
    BUSINESS_BILL_TYPE("businessBillType", "单据类型"),
    COOPERATE_FLAG("cooperateFlag", "协同标识"),
    PURCHASE_TAX_NO("purchaseTaxNo", "购方税号")

    ;
    private final String fieldName;
    private final String desc;

    InvoiceForEsFieldName(String name, String desc) {
        this.fieldName = name;
        this.desc = desc;
    }

    public String value() {
        return fieldName;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matching is exact and case-sensitive, so "sellerid" or null finds nothing and throws a
     * RuntimeException instead of returning null.
     */
    public static InvoiceForEsFieldName fromValue(String value) {
        return Arrays.stream(InvoiceForEsFieldName.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }

}
