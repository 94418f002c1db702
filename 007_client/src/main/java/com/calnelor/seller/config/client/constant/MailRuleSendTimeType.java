/*
 * When a mail rule sends: 0 immediately, 1 daily, 2 monthly. ValueEnum lookups match these Integer
 * codes.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 邮件发送时间类型
 */
public enum MailRuleSendTimeType implements ValueEnum<Integer> {

    IMMEDIATELY(0, "立即发送"),
    DAILY(1, "每天发送"),
    MONTHLY(2, "每月发送");

    private final Integer value;
    private final String description;

    MailRuleSendTimeType(final Integer value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
