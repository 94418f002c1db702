/*
 * Enumerates the object codes that identify configuration targets, each pairing a string code with
 * a Chinese description. getValue exposes the code through the ValueEnum interface, and the
 * deprecated getters return the same two fields.
 */
package com.calnelor.seller.config.client.constant;

public enum ObjCodeEnum implements ValueEnum<String> {
    BILL("bill", "单据主信息"),
    BILL_ITEM("billItem", "单据明细信息"),
    GOODS("goods", "商品"),
    TAXCODE("taxcode", "税编"),
    INVOICE("invoice", "发票页面"),
    SYS_CONFIG("sysConfig","系统规则设置"),
    PAGE_PROCESS_CONFIG("pageProcssConfig", "票面规则配置"),
    INVOICE_INFO_CONFIG("invoiceInfoConfig", "票面信息配置"),
    INVOICE_MEMBER_INFO_CONFIG("invoiceMemberInfoConfig", "票面人员信息配置"),

    INVOICE_SPLIT_CONFIG("invoiceSplitConfig", "发票拆票规则"),
    /**
     * The code stored and returned is billMergeSplitConfig, not the constant's name, so any lookup
     * by value must use that string.
     */
    BILL_SPLIT_CONFIG("billMergeSplitConfig", "单据拆合规则配置"),

    INVOICINGROLE("invoicingRole", "开票校验规则"),

    SOURCE_BILL("sourceBill", "贴原单信息"),
    ;

    private final String value;

    @Deprecated
    public String getObjCode() {
        return value;
    }

    private final String description;

    @Deprecated
    public String getObjCodeDesc() {
        return description;
    }

    ObjCodeEnum(final String value, final String description) {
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
