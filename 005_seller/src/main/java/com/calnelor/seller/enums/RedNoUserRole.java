/*
 * Maps the two role names AR and AP to the integer codes 1 and 2, read through value().
 */
package com.calnelor.seller.enums;

public enum RedNoUserRole {

    AR(1),
    AP(2);

    private Integer type;

    RedNoUserRole(Integer type) {
        this.type = type;
    }

    public Integer value(){
        return type;
    }
}
