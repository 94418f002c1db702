package com.calnelor.seller.config.models;

import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * A templated e-mail sent through the message center: app and tenant, batch number, receivers,
 * sender name, subject, template code and the template's properties.
 */
@Data
public class MsEmailRequest {
    private Long appId;
    private Long tenantId;
    private Long batchNo;
    private List<Receiver> receiverList;
    private List<String> receivers;
    private String senderName;
    private String subject;
    private String templateCode;
    private Map<String, Object> props;
}
