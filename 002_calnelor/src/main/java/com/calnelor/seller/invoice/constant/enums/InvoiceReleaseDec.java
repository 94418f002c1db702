/*
 * Release decisions keyed by the int codes 1 to 4 and converted from a stored code by fromValue.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceReleaseDec {
    RELEASE_PRE_INV(1, "释放预制发票"),
    RELEASE_BILL(2, "释放业务单明细"),
    NOT_RELEASE(3, "不释放预制发票或业务单"),
    /**
     * Shares its description with RELEASE_BILL, so only the code, 4 versus 2, tells the two apart.
     */
    RELEASE_BILL_NOT_ITEM(4, "释放业务单明细"),
    ;

    private final int releaseType;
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
     * Any code outside 1 to 4 throws a RuntimeException.
     */
    public static InvoiceReleaseDec fromValue(int value) {
        return Arrays.stream(InvoiceReleaseDec.values())
                .filter(s -> s.value() == value)
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
