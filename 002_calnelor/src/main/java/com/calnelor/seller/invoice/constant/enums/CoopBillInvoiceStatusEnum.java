/*
 * Issue and backfill states of a cooperation bill, with codes 0 to 6, plus predicates that group
 * codes and a lookup from code to constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum CoopBillInvoiceStatusEnum {

    NOT_MAKE(0, "未开具"),
    ALL_MAKE(1, "已开具"),
    PART_MAKE(2, "部分开具"),
    ALL_BACK_FILL(3, "已回填"),
    PART_BACK_FILL(4,"部分回填"),
    ERROR_BACK_FILL(5,"回填异常"),
    BACK_FILLING(6,"回填中/查验中");

    private final Integer code;
    private final String msg;

    CoopBillInvoiceStatusEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    /**
     * True only for codes 1 and 3. The argument sits on the right of equals, so null gives false
     * instead of throwing.
     */
    public static boolean isAll(Integer code) {
        return ALL_MAKE.code().equals(code) || ALL_BACK_FILL.code().equals(code);
    }

    /**
     * True for codes 3, 4, 5 and 6, the backfill states; 0, 1, 2 and null give false.
     */
    public static boolean isBackFill(Integer code) {
        return ALL_BACK_FILL.code().equals(code) || PART_BACK_FILL.code().equals(code) || ERROR_BACK_FILL.code().equals(code) || BACK_FILLING.code.equals(code);
    }

    /**
     * True only for 1 and 2. Code 3 counts as complete in isAll but not here.
     */
    public static boolean isMakeOut(Integer code) {
        return ALL_MAKE.code().equals(code) || PART_MAKE.code().equals(code);
    }

    /**
     * Codes are unique, so findAny picks the single match. Null or an unknown code such as 7 gives
     * null.
     */
    public static CoopBillInvoiceStatusEnum fromCode(Integer code) {
        if (code == null) return null;
        return Arrays.stream(values()).filter(s -> s.code.equals(code)).findAny().orElse(null);
    }
}
