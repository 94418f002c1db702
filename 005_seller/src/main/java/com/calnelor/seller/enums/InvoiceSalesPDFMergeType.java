/*
 * Chooses how sales-list PDFs are merged on export, from no merging through one file to two
 * grouped modes, each keyed by an integer code 0 to 3.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * 销货清单合并导出类型
 *
 */
public enum InvoiceSalesPDFMergeType {
    /**
     * 不合并导出
     */
    NONE(0, "不合并导出"),

    /**
     * 全部合并导出
     */
    MERGE_TO_ONE(1, "全部合并导出"),

    /**
     * 按照消防合并导出
     */
    MERGE_BY_SELLER(2, "按照消防合并导出"),

    /**
     * 按照购方合并导出
     */
    MERGE_BY_PURCHASER(3, "按照购方合并导出");

    /**
     * 类型
     */
    private final int type;

    /**
     * 描述
     */
    private final String desc;

    InvoiceSalesPDFMergeType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int value() {
        return type;
    }

    /**
     * 类型枚举转换
     *
     * @param value 值
     * @return 枚举
     */
    public static InvoiceSalesPDFMergeType of(Integer value) {
        // Null falls back to NONE, and so does any integer outside 0 to 3, e.g. of(7) returns
        // NONE, so this never throws and never returns null.
        if (value == null) {
            return InvoiceSalesPDFMergeType.NONE;
        }
        return Arrays.stream(InvoiceSalesPDFMergeType.values())
                .filter(item -> item.type == value)
                .findFirst()
                .orElse(InvoiceSalesPDFMergeType.NONE);
    }
}
