/*
 * Gives three page kinds the Integer codes 0 to 2, read through getValue().
 */
package com.calnelor.seller.enums;

public enum TableEnum {
    SALESBILL_TABLE(0,"业务单页面"),
    PRE_INV_TABLE(1,"预制发票页面"),
    SSO_TABLE(2,"单点登陆页面");



    private Integer type;

    private String desc;

    TableEnum(Integer type,String desc) {
        this.type = type;
        this.desc=desc;
    }

    public Integer getValue() {
        return type;
    }
}
