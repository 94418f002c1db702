/*
 * Stand-in for the maker's SQS listener base com.calnelor.phoenix.sqs.BaseSQSListener: a listener gets each
 * message of its queue (id, attributes as headers, body, and the queue it came from) and returns true once
 * the message is handled; otherwise the message is delivered again.
 */
package com.calnelor.phoenix.sqs;

import java.util.Map;

public abstract class BaseSQSListener {

    public boolean onMessage(String messageId, Map<Object, Object> headers, String messageBody) {
        throw new UnsupportedOperationException(getClass().getName() + " handles no message");
    }

    public boolean onMessage(String messageId, Map<Object, Object> headers, String messageBody, String source) {
        return onMessage(messageId, headers, messageBody);
    }
}
