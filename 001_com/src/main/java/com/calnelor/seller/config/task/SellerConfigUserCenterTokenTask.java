/*
 * Holds two user-center access tokens, local and PAAS, in static volatile fields shared by every
 * instance. Both are refreshed hourly by posting client credentials to the configured login URLs.
 * The getters refresh lazily when their token is blank, using double-checked locking on the
 * instance, and clearToken blanks both so the next getter call fetches new ones. The two fetches
 * are independent: a failure is logged and leaves that token at its previous value.
 */
package com.calnelor.seller.config.task;

import com.calnelor.phoenix.bill.client.model.LoginRequest;
import com.calnelor.phoenix.bill.client.model.LoginResponse;
import com.calnelor.seller.config.config.GatewayProperties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class SellerConfigUserCenterTokenTask {
    private static final Logger log = LoggerFactory.getLogger(SellerConfigUserCenterTokenTask.class);

    // token
    private static volatile String LOCAL_USER_CENTER_TOKEN = null;
    private static volatile String PAAS_USER_CENTER_TOKEN = null;

    private final RestTemplate restTemplate;

    private final GatewayProperties gatewayProperties;

    /**
     * The fixed rate is 1000*60*60 ms, one hour. Synchronized so a scheduled run and a
     * getter-triggered refresh never overlap; the getters' synchronized(this) blocks reenter this
     * same lock.
     */
    @Scheduled(fixedRate = 1000 * 60 * 60)
    public synchronized void refreshToken() {

        log.info("开始刷新用户中心token");

        // 获取本地用户中心token
        try {
            // The local token uses the message client id, secret and login URL; the PAAS token
            // below uses the plain client id, secret and login URL.
            LOCAL_USER_CENTER_TOKEN = getAccessToken(gatewayProperties.getMessageClientId(), gatewayProperties.getMessageSecret(), gatewayProperties.getMessageLoginUrl());
        } catch (Exception e) {
            log.error("刷新本地用户中心token异常:{}", e.getMessage(), e);
        }

        // 获取云端阿里云用户中心token
        try {
            PAAS_USER_CENTER_TOKEN = getAccessToken(gatewayProperties.getClientId(), gatewayProperties.getSecret(), gatewayProperties.getLoginUrl());
        } catch (Exception e) {
            log.error("刷新云端阿里云用户中心token异常:{}", e.getMessage(), e);
        }
    }

    /**
     * Throws instead of returning null when the body is missing or the code is anything other than
     * 1, so the catch in refreshToken keeps the old token.
     */
    private String getAccessToken(String clientId, String secret, String loginUrl) {
        LoginRequest loginRequest = new LoginRequest(clientId, secret);
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add("Content-Type", "application/json");
        HttpEntity<LoginRequest> requestEntity = new HttpEntity<>(loginRequest, requestHeaders);
        ResponseEntity<LoginResponse> response = this.restTemplate.postForEntity(loginUrl, requestEntity, LoginResponse.class);
        log.info("clientId:{}, url:{}, 获取token结果  {}",clientId,loginUrl, response.getStatusCode());
        if (null == response.getBody()) {
            throw new RuntimeException("当前获取token出现异常");
        }
        LoginResponse body = response.getBody();
        // Code 1 marks success, and data carries the token string.
        if (body.getCode() == 1) {
            return body.getData();
        }
        throw new RuntimeException("获取token出现异常");
    }

    public String getLocalUserCenterToken() {
        // The unlocked check keeps the common path lock-free, and the second check inside the lock
        // stops waiting threads from refreshing again. A refresh renews both tokens; if the fetch
        // fails, this can still return null.
        if (StringUtils.isBlank(LOCAL_USER_CENTER_TOKEN)) {
            synchronized (this) {
                if (StringUtils.isBlank(LOCAL_USER_CENTER_TOKEN)) {
                    refreshToken();
                }
            }
        }
        return LOCAL_USER_CENTER_TOKEN;
    }

    public String getPaasUserCenterToken() {
        if (StringUtils.isBlank(PAAS_USER_CENTER_TOKEN)) {
            synchronized (this) {
                if (StringUtils.isBlank(PAAS_USER_CENTER_TOKEN)) {
                    refreshToken();
                }
            }
        }
        return PAAS_USER_CENTER_TOKEN;
    }

    /**
     * Always returns true. Both tokens become null, which forces a refresh on the next getter
     * call.
     */
    public boolean clearToken() {
        LOCAL_USER_CENTER_TOKEN = null;
        PAAS_USER_CENTER_TOKEN = null;
        return true;
    }

    public SellerConfigUserCenterTokenTask(final RestTemplate restTemplate, final GatewayProperties gatewayProperties) {
        this.restTemplate = restTemplate;
        this.gatewayProperties = gatewayProperties;
    }
}
