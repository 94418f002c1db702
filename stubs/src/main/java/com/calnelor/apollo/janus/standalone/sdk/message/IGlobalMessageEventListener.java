/*
 * Stand-in for the maker's global message SDK interface
 * com.calnelor.apollo.janus.standalone.sdk.message.IGlobalMessageEventListener: receives each message of
 * the queue named by its @GlobalMessageEventListener; true once handled, else it is delivered again.
 */
package com.calnelor.apollo.janus.standalone.sdk.message;

import java.util.Map;

public interface IGlobalMessageEventListener {
    boolean onMessage(String messageId, Map headers, String messageBody, String source);
}
