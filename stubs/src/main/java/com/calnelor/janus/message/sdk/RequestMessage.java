/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.RequestMessage: a message
 * to publish (business number, content and text properties).
 */
package com.calnelor.janus.message.sdk;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class RequestMessage {
    private String businessNo;
    private String content;
    private Map<String, String> properties = new HashMap<>();

    public void addProperties(Map<String, String> more) {
        if (more != null) {
            properties.putAll(more);
        }
    }
}
