/*
 * Both fields are text, and @Data equality compares the name and the URL together.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

/**
 * 邮件附件: 显示名与文件地址
 */
@Data
public class EmailAttachment {

    private String displayName;

    private String fileUrl;
}
