/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.request.AckRequest: the
 * receipt handles of the messages to acknowledge.
 */
package com.calnelor.janus.message.sdk.request;

import lombok.Getter;

import java.util.List;

@Getter
public class AckRequest {
    private final List<String> receiptHandles;

    public AckRequest(List<String> receiptHandles) {
        this.receiptHandles = receiptHandles;
    }
}
