/*
 * Kinds of cooperation, each stored as a numeric string code with a Chinese description. Codes run
 * 1 to 7 and then 10 to 14, so "8" and "9" have no constant.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum CooperationType {
    INVOICE_COOPERATION("1", "发票协同"),
    PURCHASER_COOPERATION("2", "进项协同"),
    LOGISTICS_COOPERATION("3", "物流协同"),
    LOGISTICS_TWO_COOPERATION("4", "物流协同2"),
    SEND_EMAIL_COOPERATION("5", "发送邮件协同"),
    SEND_MESSAGE_COOPERATION("6", "发送短信协同"),
    REPORT_COOPERATION("7", "客户乙报表协同"),
    PRE_INVOICE_COOPERATION("10", "预制发票协同"),
    INVOICE_REVERSE_COOPERATION("11", "发票反向协同"),
    RED_LETTER_COOPERATION("12", "红字信息协同"),
    PRINT_COOPERATION("13", "打印结果协同"),
    RED_CONFIRMATION_COOPERATION("14", "红字确认单协同");

    private final String type;
    private final String description;
    CooperationType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * Returns the string code, for example "12" for RED_LETTER_COOPERATION.
     */
    public String value(){
        return this.type;
    }
}
