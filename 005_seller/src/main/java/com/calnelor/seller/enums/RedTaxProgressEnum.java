/*
 * Pairs four text progress codes with descriptions and offers two lookups by code, one returning
 * the description and one the constant. Both lookups scan values() in declaration order and return
 * null instead of throwing when nothing matches.
 */
package com.calnelor.seller.enums;

public enum RedTaxProgressEnum {
    PASS("TZD0000","审核通过"),
    WRITE_OFF("TZD0074","已核销"),
    WRITE_OFF_FOR_CHECK("TZD0072","已核销，待查证"),
    CANCEL("TZD0082","已经撤销");

    private final String code;
    private final String description;

    RedTaxProgressEnum(String code, String desc) {
        this.code = code;
        this.description = desc;
    }

    public String value(){
        return code;
    }

    public String description(){
        return description;
    }

    /**
     * Matching is exact and case-sensitive; a null or unknown code makes equals fail for every
     * constant, so the result is null.
     */
    public static String getMsgByType(String value){
        for (RedTaxProgressEnum redTaxProgressEnum : RedTaxProgressEnum.values()) {
            if (redTaxProgressEnum.value().equals(value)) {
                return redTaxProgressEnum.description;
            }
        }
        return null;
    }

    /**
     * Same scan as getMsgByType but returns the constant, so callers must check for null before
     * calling its methods.
     */
    public static RedTaxProgressEnum from(String value){
        for (RedTaxProgressEnum redTaxProgressEnum : RedTaxProgressEnum.values()) {
            if (redTaxProgressEnum.value().equals(value)) {
                return redTaxProgressEnum;
            }
        }
        return null;
    }
}
