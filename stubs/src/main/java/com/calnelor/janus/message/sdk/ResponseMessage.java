/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.ResponseMessage: a message
 * received from the bus (id, topic pubCode, content, properties, the publisher's business number as
 * thirdPartyId, and the receipt handle that acknowledges this receipt).
 */
package com.calnelor.janus.message.sdk;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class ResponseMessage {
    private Long id;
    private String pubCode;
    private String content;
    private Map<String, String> properties = new HashMap<>();
    private String thirdPartyId;
    private String receiptHandle;
}
