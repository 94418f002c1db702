/*
 * Stand-in for EmailAttachment of the message (e-mail, OSS) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.message.client.model;

import lombok.Data;

@Data
public class EmailAttachment {
    private String ossKey;
    private String displayName;
    public EmailAttachment ossKey(String ossKey) { this.ossKey = ossKey; return this; }
    public EmailAttachment displayName(String displayName) { this.displayName = displayName; return this; }
}
