/*
 * Lists seller invoice states, 1 normal, 2 pending, 3 red-flushed and 0 voided. fromValue turns a
 * code back into a state, and getAll gives every code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum  SellerInvoiceCatalog {
    NORMAL(1, "正常"),
    WAITINGFORHANDLE(2, "待处理"),
    REDFLASH(3, "已红冲"),
    INVALID(0, "已作废");

    private final Integer catalog;
    private final String desc;

    SellerInvoiceCatalog(final Integer catalog, final String desc) {
        this.catalog = catalog;
        this.desc = desc;
    }

    /**
     * Tests each constant's Integer code against value; when none matches, including for null, it
     * throws RuntimeException with "不存在对应状态".
     */
    public static SellerInvoiceCatalog fromValue(final Integer value) throws RuntimeException {
        return Stream.of(SellerInvoiceCatalog.values())
                .filter(t -> t.value() == value)
                .findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应状态"));
    }

    /**
     * Returns the codes in declaration order: [1, 2, 3, 0].
     */
    public static List<Integer> getAll(){
        return Arrays.stream(SellerInvoiceCatalog.values()).map(item -> item.value()).collect(Collectors.toList());
    }

    public Integer value() {
        return catalog;
    }

    public String getDesc() {
        return desc;
    }

}
