/*
 * Lists invoice sources, each holding a string code, a label, a requestFrom number and a
 * repeatSort rank.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 *
 * 发票来源/票源渠道
 *
 */
public enum InvoiceOriginEnum implements ValueEnum<String>{
    /**
     * requestFrom runs 11 to 15 in code order, but repeatSort is not unique: DRAW and
     * REVERSE_COOPERATION both hold 2, so ordering by it cannot tell those two apart.
     */
    DIRECT("0","直连开票",11,0),
    DRAW("1","抽取",12,2),
    MANUAL("2","手工回填",13,1),
    REVERSE_COOPERATION("3","反向协同",14,2),
    COLLECTION("4","国税归集",15,3);

    private final String value;
    private final String description;
    private final Integer requestFrom;
    private final Integer repeatSort;

    public String getValue() { return value; }

    public String getDescription() {
        return description;
    }

    public Integer getRequestFrom() {return requestFrom;}

    public Integer getRepeatSort() {return repeatSort;}

    InvoiceOriginEnum(final String value, final String description,final Integer requestFrom,final  Integer repeatSort) {
        this.value = value;
        this.description = description;
        this.requestFrom = requestFrom;
        this.repeatSort = repeatSort;
    }
}
