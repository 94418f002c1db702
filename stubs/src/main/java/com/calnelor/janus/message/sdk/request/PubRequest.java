/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.request.PubRequest: the
 * publication of a message under a topic (pubCode).
 */
package com.calnelor.janus.message.sdk.request;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.janus.message.sdk.RequestMessage;
import lombok.Getter;

@Getter
public class PubRequest {
    private final String pubCode;
    private final RequestMessage message;

    public PubRequest(String pubCode, RequestMessage message) {
        this.pubCode = pubCode;
        this.message = message;
    }

    /** The request as the bus receives it (JSON of the topic and the message). */
    public String getParamJson() {
        JSONObject json = new JSONObject();
        json.put("pubCode", pubCode);
        json.put("message", message);
        return json.toJSONString();
    }
}
