/*
 * Lists handling states as string codes "1" to "8" with descriptions, with the code read through
 * getValue.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 处理状态
 */
public enum HandleStatus implements ValueEnum<String>{
    //正常
    NORMAL("1","正常"),
    //处理中
    PROCESING("2","处理中"),
    //不释放
    NOT_RELEASE("3","不释放"),
    //业务系统作废
    ERP_ABANDON("4","业务系统作废"),
    //进项退回
    ERP_RETURN("5","进项退回"),
    /**
     * Per its description, code 6 marks a pre-made invoice released after the business system's
     * red reversal.
     */
    ERP_HC_RELEASE("6","业务系统红冲释放预制发票"),
    //平台红冲失败
    REVERSE_FAIL("7","平台红冲失败"),
    /**
     * Codes 7 and 8 record reversal and void failures on the platform side.
     */
    ABANDON_FAIL("8","平台作废失败");

    private final String value;
    private final String description;

    HandleStatus(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() { return value; }

    public String getDescription() { return description; }
}
