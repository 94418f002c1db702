/*
 * Email request with sender, template, props and attachments. receiverList is a Set, so a receiver
 * repeated with the same type and address is kept once.
 */
package com.calnelor.seller.invoice.models;

import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Data;

@Data
public class CenterPlatformEmailVo {

    private String email;

    private Set<ReceiverEmail> receiverList;

    private String subject;

    private String templateCode;

    private Map<String,String> props;

    private int appId;

    private List<EmailAttachment> attachments;
}
