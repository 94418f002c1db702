/*
 * Polls the message bus every two seconds after the previous run ends and passes each received
 * message to the ResultHandler registered for its pubCode. The receipt handles of successful
 * messages are then acknowledged in one batch. A message whose handler returns false or throws is
 * left unacknowledged, and a throw also sends a DingDing warning. A message with no registered
 * handler is logged and acknowledged.
 */
package com.calnelor.seller.config.task;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.janus.message.sdk.request.AckRequest;
import com.calnelor.janus.message.sdk.response.AckResponse;
import com.calnelor.janus.message.sdk.response.SubResponse;
import com.calnelor.seller.config.config.PubSubProperties;
import com.calnelor.seller.config.task.handler.ResultHandler;
import com.calnelor.seller.config.util.DingDingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class MessageListener {
    private static final Logger log = LoggerFactory.getLogger(MessageListener.class);

    @Autowired
    MBClient client;

    @Autowired
    DingDingUtils dingDingUtils;

    @Autowired
    private PubSubProperties pubSubProperties;

    /**
     * pubCode -> 处理器
     */
    private final Map<String,ResultHandler> map = new HashMap<>();

    /**
     * Builds the pubCode lookup from every ResultHandler bean; if two handlers report the same
     * pubCode, the later one in the list replaces the earlier one.
     */
    public MessageListener(List<ResultHandler> handlers) {
        for (ResultHandler handler : handlers) {
            map.put(handler.pubCode(),handler);
        }
    }

    @Scheduled(fixedDelay = 2000)
    public void onMessage() {
        // With the bus switch off, the poll is skipped entirely, so nothing is subscribed or
        // acknowledged.
        if(!pubSubProperties.getEnableMsgBus()){
            log.warn("总线开关未开启");
            return;
        }
        SubResponse sub = client.sub();
        List<String> ackList = new ArrayList<>();
        // A failed subscribe leaves ackList empty, so the ack step below is skipped.
        if (sub.getSuccess()) {
            List<ResponseMessage> responseMessages = sub.getResponseMessages();
            if (CollectionUtils.isEmpty(responseMessages)) {
                return;
            }
            for (ResponseMessage responseMessage : responseMessages) {
                String pubCode = responseMessage.getPubCode();
                // businessNo is used only for logging and the warning; it is null when the
                // properties or the key are absent.
                String businessNo = Optional.ofNullable(responseMessage.getProperties())
                        .map(p -> p.get("businessNo")).map(String::valueOf).orElse(null);
                try {
                    log.info("处理消息接受到pubCode:{},消息id:{},businessNo:{}", pubCode, responseMessage.getId(), businessNo);
                    Boolean result = Optional.ofNullable(map.get(pubCode))
                            .map(x -> {
                                Boolean handleResult = x.handle(responseMessage);
                                return handleResult;
                            }).orElseGet(() -> {
                                log.info("pubCode:[{}] not found",pubCode);
                                return Boolean.TRUE;
                            });
                    if (result) {
                        ackList.add(responseMessage.getReceiptHandle());
                    }
                } catch (Exception e) {
                    log.error("总线异常消费异常", e);
                    dingDingUtils.sendMsgMarkDownWarn(pubCode, String.valueOf(responseMessage.getId()),
                            businessNo, StringUtils.substring(e.getMessage(), 0, 500), null);
                }
            }
        }

        // A single ack request covers the whole batch and is sent only when at least one message
        // succeeded.
        if (CollectionUtils.isNotEmpty(ackList)) {
            AckRequest ackRequest = new AckRequest(ackList);
            AckResponse ack = client.ack(ackRequest);
            log.info(JSONObject.toJSONString(ack));
        }

    }


}
