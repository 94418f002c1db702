/*
 * Adds an x-app-token header to every outgoing Feign request by logging in with the stored client
 * id and secret just before the request is sent. No token is kept between requests, so each
 * request makes its own login call.
 */
package com.calnelor.seller.config.util.mail;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 每次请求前登录获取访问token并放入请求头
 */
public class AccessTokenInterceptor implements RequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AccessTokenInterceptor.class);

    private static final Integer SUCCESS = 1;
    private final AccessClient accessClient;
    private final String clientId;
    private final String secret;

    public AccessTokenInterceptor(AccessClient accessClient, String clientId, String secret) {
        this.accessClient = accessClient;
        this.clientId = clientId;
        this.secret = secret;
    }

    @Override
    public void apply(RequestTemplate template) {
        template.header("x-app-token", getTokenWithCache());
    }

    /**
     * Returns null when the response code is not 1 or the login call throws; a failure is only
     * logged and never rethrown.
     */
    private String getTokenWithCache() {
        String token = null;
        try {
            MsMailResponse loginResponse = this.accessClient.login(new MsLoginRequest(this.clientId, this.secret));
            if ( SUCCESS.intValue() == loginResponse.getCode()) {
                token = loginResponse.getData();
            }
            log.info("自动登录用户中心 clientId: {} token获取成功: {}", this.clientId, token != null);
        } catch (Exception e) {
            log.error("自动登录用户中心 clientId: {} 异常: {}", this.clientId, e);
        }

        return token;
    }
}
