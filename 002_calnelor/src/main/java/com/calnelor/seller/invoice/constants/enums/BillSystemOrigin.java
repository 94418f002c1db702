/*
 * Lists where a bill came from, each with a stored type code and a description. value() returns
 * the code, which differs from the constant name for HC.
 */
package com.calnelor.seller.invoice.constants.enums;

public enum BillSystemOrigin {

    IMPORT("import","页面导入"),
    ERP("ERP","未传入来源默认为ERP"),
    COMB("COMB","组合"),
    HC("INVOICE_HC","红冲");

    private String type;
    private String description;

    BillSystemOrigin(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String value(){
        return this.type;
    }
    public String description(){
        return this.description;
    }

}
