/*
 * Publishes a converted envelope to the message bus. The envelope is serialised to JSON as the
 * message content, and the supplied properties are attached so receivers can tell operations
 * apart. The request and the response are both logged around the call, and the response's success
 * flag is returned.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.handler;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.RequestMessage;
import com.calnelor.janus.message.sdk.request.PubRequest;
import com.calnelor.janus.message.sdk.response.PubResponse;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 调用 messageBus 发布消息
 *
 */
@Component
public class MessageBusPubHandler {
    private static final Logger log = LoggerFactory.getLogger(MessageBusPubHandler.class);

    /**
     * Bus client that performs the actual publish; Spring injects it.
     */
    @Autowired
    private MBClient mbClient;

    public <T> boolean messageBusPub(MessageBusProperties properties,MessageBusContent<T> messageBusContent) {
        RequestMessage requestMessage = new RequestMessage();
        // The whole envelope, including code and result, is sent as a single fastjson string.
        requestMessage.setContent(JSONObject.toJSONString(messageBusContent));
        requestMessage.addProperties(properties.getProperties());

        // Every message goes to this one fixed topic; the type property in properties
        // distinguishes print, split and update results.
        PubRequest request = new PubRequest("COOPERATOR_SYNC_INVOICE_INFO",requestMessage);
        log.info("MessageBusPubHandler.messageBusPub-paramJson:{}",request.getParamJson());
        PubResponse pubResponse = mbClient.pub(request);
        log.info("MessageBusPubHandler.messageBusPub-PubResponse::{}", JSONObject.toJSONString(pubResponse));
        // The caller learns only whether the bus accepted the request.
        return pubResponse.getSuccess();
    }
}
