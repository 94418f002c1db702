/*
 * Shared helpers for notify services: one builds the callback message sent for an event, the other
 * a default success Response to place in it.
 */
package com.calnelor.seller.invoice.service.sales.impl;

import com.calnelor.distribute.client.model.CallbackEventMessage;
import com.calnelor.distribute.client.model.Response;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class BaseNotifyServiceImpl {

    /**
     * Wraps the response and event type, then copies the four identifiers into a string map under
     * fixed literal keys, with the tenant ids stored under group-id keys. HashMap accepts null
     * values, so a missing id becomes a null entry rather than an error.
     */
    protected CallbackEventMessage buildCallbackEventMessage(Response baseResponse, String customerNo, String systemOrig, String purchaserTenantId, String sellerTenantId, String eventType) {
        CallbackEventMessage callbackEventMessage = new CallbackEventMessage();
        callbackEventMessage.setResponse(baseResponse);
        callbackEventMessage.setEventType(eventType);

        Map<String, String> eventProperties = new HashMap<>();
        eventProperties.put("customerNo", customerNo);
        eventProperties.put("systemOrign", systemOrig);
        eventProperties.put("purcharserGroupId", purchaserTenantId);
        eventProperties.put("sellerGroupId", sellerTenantId);
        callbackEventMessage.setEventProperties(eventProperties);

        return callbackEventMessage;
    }

    protected Response buildResponse() {
        Response response = new Response();
        response.setCode(BaseResponse.OK);
        response.setMessage("");
        return response;
    }

}
