/*
 * Stand-in for EmailAttachment of the message (e-mail, OSS) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.message.client.model;

import lombok.Data;

@Data
public class EmailAttachment {
    private String ossKey;
    public EmailAttachment ossKey(String ossKey) { this.ossKey = ossKey; return this; }
}
