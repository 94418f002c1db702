/*
 * Message handler contract: handle processes a message, and pubCode names its publication.
 */
package com.calnelor.seller.config.task.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;

/**
 * 消息处理
 */
public interface ResultHandler {

    boolean handle(ResponseMessage responseMessage);

    String pubCode();
}
