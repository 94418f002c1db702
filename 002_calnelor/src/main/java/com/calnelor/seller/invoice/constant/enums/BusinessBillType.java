/*
 * Tells seller-side bills (AR) from buyer-side bills (AP); each has a string type, an Integer code
 * and a Chinese description.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum BusinessBillType {
    AR("AR", 1, "销方"),
    AP("AP", 2, "购方"),
    ;
    private final String type;
    private Integer code;
    private String description;

    BusinessBillType(String type, Integer code, String description) {
        this.type = type;
        this.code = code;
        this.description = description;
    }

    public String value() {
        return this.type;
    }

    public Integer getCode() {
        return code;
    }

    public String desc() {
        return description;
    }
    /**
     * Accepts only the exact strings "AR" and "AP". Null, "ar", or the codes "1" and "2" as text
     * all return false.
     */
    public static boolean validate(String businessBillType){
        return BusinessBillType.AR.value().equals(businessBillType) || BusinessBillType.AP.value().equals(businessBillType);
    }
}
