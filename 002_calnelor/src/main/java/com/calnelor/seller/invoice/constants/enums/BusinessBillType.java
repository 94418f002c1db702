/*
 * Defines the AR and AP bill types, whose codes equal their names. validate checks a string
 * against them case-sensitively and returns false for null.
 */
package com.calnelor.seller.invoice.constants.enums;

public enum BusinessBillType {
    AR("AR"),
    AP("AP")
    ;
    private final String type;

    BusinessBillType(String type) {
        this.type = type;
    }

    public String value(){
        return this.type;
    }

    public static boolean validate(String businessBillType){
        return "AR".equals(businessBillType) || "AP".equals(businessBillType);
    }
}
