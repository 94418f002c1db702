/*
 * Identifies three pages by integer type, 0 business bill, 1 pre-made invoice and 2 single
 * sign-on, with getValue returning the type.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum TableEnum {

    /**
     * 0. 业务单明细
     * 1. 预制发票明细
     * 2. 单点登陆
     **/
    SALESBILL_TABLE(0, "业务单页面"),
    PRE_INV_TABLE(1, "预制发票页面"),
    SSO_TABLE(2, "单点登陆页面");

    private Integer type;
    private String desc;

    TableEnum(final Integer type, final String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getValue() {
        return type;
    }

}
