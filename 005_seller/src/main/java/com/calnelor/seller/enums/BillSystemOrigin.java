/*
 * Sources a business document can come from, each with the prefix string used in its serial number
 * and a Chinese description; HC's prefix is "INVOICE_HC", not its constant name.
 */
package com.calnelor.seller.enums;

/**
 * 业务单流水号-前缀
 */
public enum BillSystemOrigin {
    // 引入
    IMPORT("import", "页面导入"),
    // ERP
    ERP("ERP", "未传入来源默认为ERP"),
    // 组合项目
    COMB("COMB", "组合"),
    // 红冲
    HC("INVOICE_HC", "红冲");

    private String type;
    private String description;

    BillSystemOrigin(String type,String description) {
        this.type = type;
        this.description = description;
    }

    public String value(){
        return type;
    }

    public String description() {
        return description;
    }
}
