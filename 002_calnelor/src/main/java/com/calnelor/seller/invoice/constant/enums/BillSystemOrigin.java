/*
 * Records where a bill came from as a string code plus a Chinese description. value() returns the
 * code, which for HC is "INVOICE_HC" and not the constant name.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum BillSystemOrigin {
    IMPORT("import", "页面导入"),
    ERP("ERP", "未传入来源默认为ERP"),
    COMB("COMB", "组合"),
    HC("INVOICE_HC", "红冲"),
    ;

    private String type;
    private String description;

    BillSystemOrigin(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String value() {
        return type;
    }

    public String description() {
        return description;
    }
}
