/*
 * Gives each sales-bill status an Integer code and description, with lookup from a code and a list
 * of every code. Declaration order differs from code order, and it also holds the pseudo states
 * NO_EFFECT (-1) and ALL (6).
 */
package com.calnelor.seller.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 业务单的枚举
 */
public enum SalesBillCatalog {

    NO_EFFECT(-1, "无效状态，相当于空"),
    CONFIRMING(1, "待确认"),
    CHANGING(2, "有变更"),
    OPPOSITE_CONFIRMING(3, "对方确认中"),
    WAITING_MAKE_INVOICE(4, "开票待提交"),
    PENDING_MAKE_INVOICE(7, "开票已提交"),
    ALREADY_MAKE(5, "已开票"),
    ABANDONED(0, "已作废"),
    JSED(8, "已寄送"),
    ALL(6, "全部");


    private final Integer catalog;

    private final String desc;

    SalesBillCatalog(Integer catalog, String desc) {
        this.catalog = catalog;
        this.desc = desc;
    }


    /**
     * Uses equals, so a null value matches no constant and throws like any unknown code;
     * fromValue(7) returns PENDING_MAKE_INVOICE.
     */
    public static SalesBillCatalog fromValue(Integer value) throws RuntimeException {
        return Stream.of(SalesBillCatalog.values())
                .filter(t-> t.value().equals(value))
                .findFirst()
                .orElseThrow(()->new RuntimeException("不存在对应状态"));
    }

    /**
     * Codes come in declaration order, giving [-1, 1, 2, 3, 4, 7, 5, 0, 8, 6], including -1 and 6.
     */
    public static List<Integer> getAll() {
        return Arrays.stream(values())
                .map(SalesBillCatalog::value).collect(Collectors.toList());
    }

    public Integer value() {
        return catalog;
    }

    public String description(){
        return desc;
    }

}
