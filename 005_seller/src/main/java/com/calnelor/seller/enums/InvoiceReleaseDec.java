/*
 * Lists the ways an invoice release can treat the prefab invoice and the business bill behind it,
 * keyed by integer codes 1 to 4.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * 释放发票类型
 */
public enum InvoiceReleaseDec {

    /**
     * 释放预制发票
     */
    RELEASE_PRE_INV(1, "释放预制发票"),

    /**
     * 释放货物或应税劳务、服务清单
     */
    RELEASE_BILL(2, "释放业务单明细"),

    /**
     * 不释放预制发票或业务单
     */
    NOT_RELEASE(3, "不释放预制发票或业务单"),

    /**
     * 释放业务单但不释放明细
     */
    RELEASE_BILL_NOT_ITEM(4, "释放业务单明细");

    private final int releaseType;

    /**
     * RELEASE_BILL and RELEASE_BILL_NOT_ITEM carry the same text, so only value() tells them
     * apart.
     */
    private final String desc;

    InvoiceReleaseDec(int releaseType, String desc) {
        this.releaseType = releaseType;
        this.desc = desc;
    }

    public int value() {
        return releaseType;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches on the integer code; any value outside 1 to 4 throws RuntimeException instead of
     * returning null.
     */
    public static InvoiceReleaseDec fromValue(int value) {
        return Arrays.stream(InvoiceReleaseDec.values())
                .filter(s -> s.value() == value)
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
