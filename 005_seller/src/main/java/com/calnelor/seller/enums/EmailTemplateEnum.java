/*
 * Holds the template file name for each email kind, returned by value().
 */
package com.calnelor.seller.enums;

/**
 * 邮件模版类型
 */
public enum EmailTemplateEnum {
    SINGLE("singleEmail.ftl"),  // 单票下载
    ZIP("zipFileEmail.ftl");    // 压缩下载

    private String desc;

    EmailTemplateEnum(String desc) {
        this.desc = desc;
    }

    public String value() {
        return desc;
    }
}
