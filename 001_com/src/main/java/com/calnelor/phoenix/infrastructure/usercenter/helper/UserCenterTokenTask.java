/*
 * Holds a user-center login token in a static field shared by all instances. The token is fetched
 * by posting the client ID and secret, and refreshed one hour after each previous run ends.
 * getToken fetches synchronously when no token is held.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterProperties;
import com.calnelor.phoenix.infrastructure.usercenter.model.LoginRequest;
import com.calnelor.phoenix.infrastructure.usercenter.model.LoginResponse;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
@AllArgsConstructor
@Slf4j
public class UserCenterTokenTask {

    private final UserCenterProperties userCenterProperties;

    private final RestTemplateHelper restTemplateHelper;

    /**
     * A blank value means no usable token; volatile lets readers see a refresh without taking the
     * lock.
     */
    private static volatile String token = "";

    /**
     * Double-checked locking on the class means concurrent first callers trigger only one login.
     */
    public String getToken() {
        if (StringUtils.isBlank(token)) {
            synchronized (UserCenterTokenTask.class) {
                if (StringUtils.isBlank(token)) {
                    scheduledGetToken();
                }
            }
        }
        return token;
    }

    @Scheduled(fixedDelay = 60 * 60 * 1000)
    public void scheduledGetToken() {
        String subUrl = "/api/client/login";
        LoginRequest request = new LoginRequest(userCenterProperties.getClientId(), userCenterProperties.getSecret());

        LoginResponse response;

        try {
            response = restTemplateHelper.post(subUrl, request, LoginResponse.class);
        } catch (HttpStatusCodeException e) {
            log.error("scheduledGetToken HttpClientErrorException {}", e.getResponseBodyAsString(), e);
            try {
                response = JSON.parseObject(e.getResponseBodyAsString(), LoginResponse.class);
            } catch (Exception parseException) {
                response = null;
            }
        } catch (Exception e) {
            log.error("scheduledGetToken exception {}", e.getMessage(), e);
            // A response with null data also blanks the token, so the next getToken call retries.
            response = new LoginResponse("0", e.getMessage(), null);
        }
        token = Optional.ofNullable(response).map(LoginResponse::getData).orElse("");
    }

}
