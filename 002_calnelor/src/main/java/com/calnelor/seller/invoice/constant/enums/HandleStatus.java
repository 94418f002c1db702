/*
 * Handling states of an invoice record, with string codes "1" to "8". They cover normal,
 * processing, business-system red flush, abandon and return, and platform failures.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum HandleStatus implements ValueEnum<String> {

    NORMAL("1", "正常"),
    PROCESING("2", "处理中"),
    ERP_HC("3", "业务系统红冲"),
    ERP_ABANDON("4", "业务系统作废"),
    ERP_RETURN("5", "进项退回"),
    ERP_HC_RELEASE("6", "业务系统红冲释放预制发票"),
    REVERSE_FAIL("7", "平台红冲失败"),
    ABANDON_FAIL("8", "平台作废失败");

    private final String value;
    private final String description;

    HandleStatus(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Returns the string code, for example "7" for REVERSE_FAIL.
     */
    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

}
