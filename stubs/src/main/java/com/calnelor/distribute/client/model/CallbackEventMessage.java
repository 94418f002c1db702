/*
 * Stand-in for CallbackEventMessage of the data distribute service client contract; only the members that the seller services use.
 */
package com.calnelor.distribute.client.model;

import java.util.Map;
import lombok.Data;

@Data
public class CallbackEventMessage {
    private Response response;
    private String eventType;
    private Map<String,String> eventProperties;
}
