/*
 * Preview modes for pre-invoice queries, coded "1" to "4". Each mode adds line items, statuses or
 * both to the preview, and value() returns the code.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PreviewMode {
    PREVIEW("1","查询预制发票"),
    PREVIEW_ITEM("2","查询预制发票和明细"),
    PREVIEW_STATUS("3","查询预制发票和发票状态"),
    PREVIEW_ITEM_STATUS("4","查询预制发票、明细、发票状态");
    private final String type;
    private final String description;

    PreviewMode(String type, String description){
        this.type = type;
        this.description = description;
    }

    public String value(){
        return type;
    }
    public String getDescription(){
      return description;
    }

}
