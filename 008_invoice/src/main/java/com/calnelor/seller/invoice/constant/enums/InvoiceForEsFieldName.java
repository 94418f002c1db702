/*
 * Maps invoice fields to the field-name strings used for them, plus labels, and fromValue finds
 * the constant for a field name.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceForEsFieldName {
    //全局双中心标识
    AR("AR","销方"),
    AP("AP","购方"),
    //销方ID
    SELLER_ID("sellerId","销方id"),
    //权限分组Id
    SYS_ORG_ID("sysOrgId","数据机构权限id"),
    //单据类型
    BUSINESS_BILL_TYPE("businessBillType","单据类型"),
    //协同标识
    COOPERATE_FLAG("cooperateFlag","协同标识"),
    //购方税号
    PURCHASE_TAX_NO("purchaseTaxNo","购方税号"),
    //销方租户id
    SELLER_GROUP_ID("sellerGroupId","销方租户id");


    InvoiceForEsFieldName(String fieldName, String desc) {
        this.fieldName = fieldName;
        this.desc = desc;
    }

    private final String fieldName;
    private final String desc;

    public String value() {
        return this.fieldName;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matching is exact and case-sensitive, so fromValue("sellerid") or a null value throws a
     * RuntimeException.
     */
    public static InvoiceForEsFieldName fromValue(String v) {
        return Arrays.stream(InvoiceForEsFieldName.values())
                .filter(s -> s.value().equals(v))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
