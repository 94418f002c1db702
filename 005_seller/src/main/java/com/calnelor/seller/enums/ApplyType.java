/*
 * Names who raised an application, the seller or a purchaser split by deduction status, mapped to
 * codes 2, 1 and 0 that value() returns alongside a Chinese description.
 */
package com.calnelor.seller.enums;

public enum ApplyType {

    SELER_APPLICATION(Integer.valueOf(2), "销方申请"),
    PURCHASER_APPLICATION_UNDEDUCTED(Integer.valueOf(1), "购方申请——未抵扣"),
    PURCHASER_APPLICATION_DEDUCTION(Integer.valueOf(0), "购方申请——已抵扣");

    private final Integer type;
    private final String description;

    private ApplyType(Integer type, String desc){
        this.type = type;
        this.description = desc;
    }

    public Integer value(){
        return type;
    }

    public String description() {
        return description;
    }
}
