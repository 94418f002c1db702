/*
 * Names how a batch export of invoice PDFs is merged, and of turns an integer back into a mode.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * @Description 发票批量导出 合并方式
 **/
public enum InvoicePDFMergeType {

    NONE(0, "不合并导出"),
    MERGE_TO_ONE(1, "全部合并导出"),
    MERGE_BY_SELLER(2, "按照消防合并导出"),
    MERGE_BY_PURCHASER(3, "按照购方合并导出")
    ;


    private final int type;
    private final String desc;

    InvoicePDFMergeType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int value() {
        return this.type;
    }

    /**
     * Falls back to NONE for null and for any unmatched number, so of(5) gives NONE; the null
     * check matters because item.type == value unboxes value.
     */
    public static InvoicePDFMergeType of(Integer value) {
        if (value != null) {
            return Arrays.stream(InvoicePDFMergeType.values())
                    .filter(item -> item.type == value).findFirst().orElse(NONE);
        } else {
            return NONE;
        }
    }
}
