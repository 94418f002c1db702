/*
 * Sources of uploaded invoices, each with a string code for ValueEnum and a separate Integer
 * requestFrom.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.calnelor.seller.enums.ValueEnum;

/**
 * 上传系统发票来源
 */
public enum InvoiceOriginEnum implements ValueEnum<String> {
    /**
     * 直连开票
     */
    DIRECT("0", "直连开票", 11),
    /**
     * 抽取
     */
    DRAW("1", "抽取", 12),

    /**
     * 手工回填
     */
    MANUAL("2", "手工回填", 13),

    /**
     * 反向协同
     */
    REVERSE_COOPERATION("3", "反向协同", 14)
    ;

    private final String value;
    private final String description;
    /**
     * Pairs one to one with the code: "0" gives 11, "1" gives 12, "2" gives 13 and "3" gives 14.
     * This enum defines no lookup by either value.
     */
    private final Integer requestFrom;

    InvoiceOriginEnum(final String value,final String description, final Integer requestFrom){
        this.value=value;
        this.description=description;
        this.requestFrom = requestFrom;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public Integer getRequestFrom() {
        return requestFrom;
    }
}
