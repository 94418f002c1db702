/*
 * Groups endpoints and client credentials for remote services read from Spring properties: a
 * messaging API, an invoice makeout API with login, global and cherry URLs, a goods API, and a
 * user-center app id that defaults to 20.
 */
package com.calnelor.seller.config.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class GatewayProperties {

    /**
     * messageUrl and baseUrl have no defaults, so message.api.url and invoice.makeout.base.url
     * must be defined, or the placeholders cannot be resolved when the bean is created.
     */
    @Value("${message.api.url}")
    private String messageUrl;
    @Value("${message.client.clientId:<MESSAGE_CLIENT_ID>}")
    private String messageClientId;
    @Value("${message.client.secret:<MESSAGE_CLIENT_SECRET>}")
    private String messageSecret;
    @Value("${message.login.url:http://paas-t.example/api/client/login}")
    private String messageLoginUrl;


    @Value("${invoice.makeout.base.url}")
    private String baseUrl;
    @Value("${invoice.makeout.client.clientId:<MAKEOUT_CLIENT_ID>}")
    private String clientId;
    @Value("${invoice.makeout.client.secret:<MAKEOUT_CLIENT_SECRET>}")
    private String secret;
    @Value("${invoice.makeout.login.url:http://paas-t.example/api/client/login}")
    private String loginUrl;
    @Value("${invoice.makeout.global.url:http://paas-t.example/}")
    private String globalUrl;
    @Value("${invoice.makeout.cherry.base.url:http://paas-t.example/api/cherry}")
    private String cherryUrl;

    @Value("${user-center.appId:20}")
    private Long appId;

    @Value("${goods.base.url:http://paas-t.example/api/}")
    private String goodsBaseUrl;
}
