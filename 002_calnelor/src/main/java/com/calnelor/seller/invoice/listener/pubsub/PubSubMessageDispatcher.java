/*
 * Polls the message bus once a second and hands each received message to the ResultHandler whose
 * pubCode matches. It then acknowledges, in one batch, only the messages whose handler returned
 * true. Spring passes every ResultHandler bean into the constructor, which indexes them by
 * pubCode; the scheduled poll only reads that map afterwards. A configuration switch can turn
 * polling off entirely. Messages with no handler, a false result or a thrown exception are logged
 * and left out of the ack.
 */
package com.calnelor.seller.invoice.listener.pubsub;

import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.janus.message.sdk.request.AckRequest;
import com.calnelor.janus.message.sdk.response.AckResponse;
import com.calnelor.janus.message.sdk.response.SubResponse;
import com.calnelor.seller.invoice.listener.pubsub.handler.ResultHandler;
import com.calnelor.seller.invoice.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class PubSubMessageDispatcher {
    private static final Logger log = LoggerFactory.getLogger(PubSubMessageDispatcher.class);

    @Autowired
    private MBClient client;

    @Value("${global.message.event.listener.switched:false}")
    private boolean globalMessageEventListenerSwitched;

    private final Map<String, ResultHandler> map = new HashMap<>();

    public PubSubMessageDispatcher(List<ResultHandler> handlers) {
        for (ResultHandler handler : handlers) {
            // If two handlers return the same pubCode, HashMap.put keeps whichever is registered
            // later, and the earlier one never receives messages.
            map.put(handler.pubCode(), handler);
        }
        log.info("handler pubCode handlers {}", JsonUtils.toJson(map.keySet()));
    }

    /**
     * fixedDelay measures 1000 ms from the end of the previous run, so a slow batch delays the
     * next poll instead of overlapping it.
     */
    @Scheduled(fixedDelay = 1000)
    public void subMessageDispatcher() {
        // The property defaults to false. When it is true, each tick logs and returns before sub()
        // is called, so nothing is fetched or acked.
        if(globalMessageEventListenerSwitched) {
            log.info("subMessageDispatcher globalMessageEventListenerSwitched {}", globalMessageEventListenerSwitched);
            return;
        }
        SubResponse sub = client.sub();
        List<String> ackList = new ArrayList<>();
        // When sub() reports failure, ackList stays empty and the ack step below is skipped.
        if(sub.getSuccess()) {
            List<ResponseMessage> responseMessages = sub.getResponseMessages();
            if (CollectionUtils.isEmpty(responseMessages)) {
                return;
            }
            for (ResponseMessage responseMessage : responseMessages) {
                String pubCode = responseMessage.getPubCode();
                String businessNo = responseMessage.getProperties().get("businessNo");
                try {
                    log.info("处理消息接受到pubCode:{},消息id:{},businessNo:{}", pubCode, responseMessage.getId(), businessNo);
                    // A pubCode with no registered handler yields false through orElseGet. The
                    // message then goes down the same not-acked branch as a handler failure.
                    boolean result = Optional.ofNullable(map.get(pubCode))
                            .map(x -> x.handle(responseMessage))
                            .orElseGet(() -> {
                                log.info("pubCode:[{}] not found", pubCode);
                                return false;
                            });
                    if (result) {
                        ackList.add(responseMessage.getReceiptHandle());
                    } else {
                        log.info("pubsub订阅的消息处理失败 {}", JsonUtils.toJson(responseMessage));
                    }
                } catch (Exception e) {
                    // Catching per message stops one failing handler from aborting the rest of the
                    // batch; that message is simply not added to ackList.
                    log.error("总线异常消费异常", e);
                }
            }
        }

        // Acks are batched. For example, three messages with results true, false and true produce
        // one AckRequest holding two receipt handles.
        if(CollectionUtils.isNotEmpty(ackList)){
            AckRequest ackRequest = new AckRequest(ackList);
            AckResponse ack = client.ack(ackRequest);
            log.info(JsonUtils.toJson(ack));
        }

    }

}
