/*
 * PDF export merge modes keyed by the int codes 0 to 3, with NONE as the default.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceSalesPDFMergeType {
    /**
     * 不合并导出
     */
    NONE(0, "不合并导出"),

    /**
     * 合并到一个里面
     */
    MERGE_TO_ONE(1, "全部合并导出"),

    /**
     * 按照销方合并导出
     */
    MERGE_BY_SELLER(2, "按照消防合并导出"),

    /**
     * 按照购方合并导出
     */
    MERGE_BY_PURCHASER(3, "按照购方合并导出"),

    ;

    private final int type;
    private final String desc;

    InvoiceSalesPDFMergeType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int value() {
        return type;
    }

    /**
     * Never throws: null, 0 or an unknown code such as 9 all give NONE, while 2 gives
     * MERGE_BY_SELLER. The null check must come first because the filter calls value.intValue().
     */
    public static InvoiceSalesPDFMergeType of(Integer value) {
        if (value == null) {
            return NONE;
        }
        return Arrays.stream(InvoiceSalesPDFMergeType.values())
                .filter(item -> item.type == value.intValue())
                .findFirst()
                .orElse(NONE);
    }
}
