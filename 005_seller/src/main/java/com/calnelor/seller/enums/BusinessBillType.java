/*
 * Seller (AR, code 1) and purchaser (AP, code 2) sides, each giving its serial-number prefix,
 * numeric code and description.
 */
package com.calnelor.seller.enums;

/**
 * 红票申请单或发票流水号-前缀
 */
public enum BusinessBillType {
    AR("AR", 1, "销方"),
    AP("AP", 2, "购方");

    private final String type;
    private Integer code;
    private String description;

    BusinessBillType(String type, Integer code, String description) {
        this.type = type;
        this.code = code;
        this.description = description;
    }

    public String value(){
        return type;
    }

    public Integer getCode() {return code;}

    public String desc() {
        return description;
    }

    /**
     * Accepts only the exact strings "AR" or "AP"; lower case, other text or null return false.
     */
    public static boolean validate(String businessBillType){
        return BusinessBillType.AR.value().equals(businessBillType) ||
                BusinessBillType.AP.value().equals(businessBillType);
    }
}
