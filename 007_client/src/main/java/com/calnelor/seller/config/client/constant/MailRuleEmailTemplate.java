/*
 * Email and SMS templates a mail rule can select, each with a string code and a description,
 * matched by ValueEnum lookups on that code.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 邮件模板
 */
public enum MailRuleEmailTemplate implements ValueEnum<String> {

    SINGLE_SK("singleSk", "单张发票模板"),
    SINGLE_QD("singleQd", "单张数电发票模板"),
    ZIP("zip", "压缩包模板"),
    SINGLE_QD_SMS("singleQdSms", "单张数电发票短信模板");

    private final String value;
    private final String description;

    MailRuleEmailTemplate(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
