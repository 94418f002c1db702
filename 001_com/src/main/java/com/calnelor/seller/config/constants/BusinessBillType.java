/*
 * Enumerates the two bill type codes, AR and AP, each holding its string code, with a check for
 * whether a raw string is one of them.
 */
package com.calnelor.seller.config.constants;

public enum BusinessBillType {
    AR("AR"),
    AP("AP")
    ;

    private final String type;
    BusinessBillType(String type){
        this.type = type;
    }

    public String value(){
        return type;
    }

    /**
     * Exact, case-sensitive match on the codes, so null or "ar" returns false.
     */
    public static boolean validate(String businessBillType){
        return BusinessBillType.AR.value().equals(businessBillType) || BusinessBillType.AP.value().equals(businessBillType);
    }
}
