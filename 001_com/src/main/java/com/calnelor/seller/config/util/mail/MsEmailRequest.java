package com.calnelor.seller.config.util.mail;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * A mail sent through the message center: the template and its properties, the sender, the
 * subject and the receivers (as addresses, or as receivers with their type); batchNo groups the
 * notice events written for one sending.
 */
@Data
public class MsEmailRequest {

    private Long appId;

    private Long tenantId;

    private String templateCode;

    private String senderName;

    private String subject;

    private Map<String, Object> props;

    private List<String> receivers;

    private List<Receiver> receiverList;

    private String batchNo;
}
