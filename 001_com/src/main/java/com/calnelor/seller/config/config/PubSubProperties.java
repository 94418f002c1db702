/*
 * Binds message-bus settings from Spring properties, each with a fallback default: the endpoint
 * URL, tokens and switches. It exposes an MBClient bean built from the URL and the access token.
 */
package com.calnelor.seller.config.config;

import com.calnelor.janus.message.sdk.MBClient;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Data
@Component
public class PubSubProperties {

    @Value("${integration.pubsub.url:http://message-bus-api.example}")
    private String url;

    @Value("${pubsub.device.limit.token:DEVICE_LIMIT_TOKEN_PLACEHOLDER}")
    private String deviceLimiToken;

    @Value("${pubsub.device.limit.switch:false}")
    private Boolean deviceLimitAmountSwitch;

    @Value("${pub.sub.token:PUB_SUB_TOKEN_PLACEHOLDER}")
    private String accessToken;

    /**
     * This switch is a String that defaults to "on", unlike the Boolean flags.
     */
    @Value("${pub.sub.switch:on}")
    private String pubSubSwitch;
    
    @Value("${pub.enable.msg.bus:true}")
    private Boolean enableMsgBus;

    @Bean
    public MBClient client() {
        // Spring fills url and accessToken before it calls this bean method.
        MBClient client = MBClient.getInstance(this.getUrl(), this.getAccessToken());
        return client;
    }
}
