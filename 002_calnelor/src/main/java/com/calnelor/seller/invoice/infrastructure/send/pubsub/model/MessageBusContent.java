package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 消息总线消息体: what the invoice service publishes on the message bus, a result code ("1" for
 * success), its message and the payload the converters turn into the topic's VO.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MessageBusContent<T> {

    private String code;

    private String message;

    private T result;
}
