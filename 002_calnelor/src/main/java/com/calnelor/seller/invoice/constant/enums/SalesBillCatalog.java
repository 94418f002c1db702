/*
 * Lists the states of a sales bill, from pending confirmation through issue-submitted, issued,
 * voided and mailed. It also has NO_EFFECT (-1), standing for empty, and ALL (6). fromValue and
 * getAll both walk the constants in declaration order, which is not numeric order.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum SalesBillCatalog {
    /**
     * -1 无效状态，相当于空
     **/
    NO_EFFECT(-1, "无效状态，相当于空"),

    /**
     * 1.待确认
     **/
    CONFIRMING(1, "待确认"),

    /**
     * 2.有变更
     **/
    CHANGING(2, "有变更"),

    /**
     * 3.对方确认中
     **/
    OPPOSITE_CONFIRMING(3, "对方确认中"),

    /**
     * 4.开票待提交
     **/
    WAITING_MAKE_INVOICE(4, "开票待提交"),

    /**
     * 7.开票已提交
     **/
    PENDING_MAKE_INVOICE(7, "开票已提交"),

    /**
     * 5.已开票
     **/
    ALREADY_MAKE(5, "已开票"),

    /**
     * 0.已作废
     **/
    ABANDONED(0, "已作废"),

    /**
     * 8.已寄送
     **/
    JSED(8, "已寄送"),

    /**
     * 6.全部
     **/
    ALL(6, "全部");


    private final Integer catalog;
    private final String desc;

    SalesBillCatalog(final Integer catalog, final String desc) {
        this.catalog = catalog;
        this.desc = desc;
    }


    /**
     * Compares with Integer.equals, so fromValue(7) gives PENDING_MAKE_INVOICE, while null or an
     * unknown code such as 9 throws RuntimeException.
     */
    public static SalesBillCatalog fromValue(final Integer value) throws RuntimeException {
        return Stream.of(SalesBillCatalog.values())
                .filter(t -> t.value().equals(value))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应状态"));
    }


    /**
     * Returns a new list in declaration order, [-1, 1, 2, 3, 4, 7, 5, 0, 8, 6], which includes the
     * -1 and 6 placeholders.
     */
    public static List<Integer> getAll() {
        return Arrays.stream(SalesBillCatalog.values()).map(SalesBillCatalog::value).collect(Collectors.toList());
    }


    public Integer value() {
        return catalog;
    }

    public String description() {
        return this.desc;
    }

}
