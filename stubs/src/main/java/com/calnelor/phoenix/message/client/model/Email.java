/*
 * Stand-in for Email of the message (e-mail, OSS) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.message.client.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

@Data
public class Email {
    private List<Mailbox> to;
    private String from;
    private String subject;
    private String text;
    private List<EmailAttachment> attachments;
    public Email addAttachmentsItem(EmailAttachment item) { if (attachments == null) { attachments = new java.util.ArrayList<>(); } attachments.add(item); return this; }
}
