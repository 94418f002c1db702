/*
 * Contract for message handlers: handle reports success as a boolean, and pubCode names the
 * messages a handler takes.
 */
package com.calnelor.seller.invoice.listener.pubsub.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;

public interface ResultHandler {

    boolean handle(ResponseMessage responseMessage);

    String pubCode();
}
