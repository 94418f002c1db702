/*
 * Gives four invoice states the Integer codes 0 to 3 with a description, with lookup from a code
 * and a list of all codes.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 发票状态的枚举
 */
public enum SellerInvoiceCatalog {

    NORMAL(1,"正常"),
    WAITINGFORHANDLE(2,"待处理"),
    REDFLASH(3,"已红冲"),
    INVALID(0,"已作废");


    private final Integer catalog;

    private final String desc;

    SellerInvoiceCatalog(Integer catalog, String desc) {
        this.catalog = catalog;
        this.desc = desc;
    }

    /**
     * fromValue(3) returns REDFLASH; a code matching no constant throws a RuntimeException.
     */
    public static SellerInvoiceCatalog fromValue(Integer value) throws RuntimeException {
        return Stream.of(SellerInvoiceCatalog.values())
                .filter(t-> t.value() == value)
                .findFirst()
                .orElseThrow(()->new RuntimeException("不存在对应状态"));
    }

    /**
     * Codes come in declaration order, [1, 2, 3, 0], not sorted.
     */
    public static List<Integer> getAll() {
       return Arrays.stream(values()).map(item -> item.value()).collect(Collectors.toList());
    }

    public Integer value() {
        return catalog;
    }

    public String getDesc() {
        return desc;
    }
}
