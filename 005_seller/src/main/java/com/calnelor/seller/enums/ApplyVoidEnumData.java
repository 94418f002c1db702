/*
 * Holds the coded options for void applications in one table: num is a unique code, name the
 * Chinese label and type the group, where 1 is lost or returned, 2 a return reason, 3 a send
 * method, 4 a refund kind, and 0 the fallback DEFAULT.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum ApplyVoidEnumData {

    DEFAULT(0, "未映射到名称值", 0),
    APPLY_VOID_TYPE_LOST(1, "遗失", 1),
    APPLY_VOID_TYPE_BACK(2, "退回", 1),
    BACK_REASON_FIRST(3, "客户名称有误", 2),
    BACK_REASON_SECOND(4, "数量、单价、金额有误", 2),
    BACK_REASON_THIRD(5, "客户要求退票（红字发票申请）", 2),
    BACK_REASON_FOURTH(6, "客户要求退票（本月开票本月退回）", 2),
    BACK_REASON_FIVETH(7, "货物或劳务名称、规则型号有误", 2),
    BACK_REASON_SIXTH(8, "票面污渍", 2),
    BACK_REASON_OTHER(9, "其他（需说明）", 2),
    SEND_TYPE_S(10, "邮寄", 3),
    SEND_TYPE_R(11, "代送", 3),
    VOID_TYPE_ONLY_BACK(12, "仅退票", 4),
    VOID_TYPE_BACK_PAYMENT(13, "退票退款", 4);

    private Integer num;
    private String name;
    private Integer type;

    ApplyVoidEnumData(Integer num, String name, Integer type) {
        this.num = num;
        this.name = name;
        this.type = type;
    }

    /**
     * Finds the first constant whose num equals the argument and falls back to DEFAULT, so
     * getName(8) gives "票面污渍" while getName(99) or getName(null) gives "未映射到名称值".
     */
    public static String getName(Integer num) {
        return Arrays.stream(values()).filter(con -> con.num.equals(num)).findFirst().orElse(DEFAULT).name;
    }

    public Integer getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}
