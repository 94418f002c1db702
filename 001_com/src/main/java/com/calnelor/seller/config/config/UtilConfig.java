/*
 * Registers HTTP API clients as Spring beans, each built by ApiClient from default Feign
 * Request.Options and a base URL read from configuration. The SMS/email client and the user-center
 * client attach an AccessTokenInterceptor built from accessClient plus the client id and secret.
 * The access client itself and the message client have no interceptor.
 */
package com.calnelor.seller.config.config;

import com.calnelor.seller.config.util.mail.AccessClient;
import com.calnelor.seller.config.util.mail.AccessTokenInterceptor;
import com.calnelor.seller.config.util.mail.ApiClient;
import com.calnelor.seller.config.util.mail.SmsEmailClient;
import com.calnelor.seller.config.util.message.MessageMiddleApi;
import com.calnelor.seller.config.util.usercenter.UserCenterApi;

import feign.Request;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置类
 */
@Configuration
public class UtilConfig {

    /**
     * Each property has a default, so the context starts even when the setting is absent.
     */
    @Value("${user-center.api.url:http://platform.example}")
    private String userCenterUrl;
    @Value("${user-center.api.clientId:your-client-id}")
    private String clientId;
    @Value("${user-center.api.secret:your-secret}")
    private String secret;

    @Value("${message.api.url:http://platform.example/api}")
    private String messageUrl;

    @Bean
    public SmsEmailClient smsEmailClient() {
        // Inside a @Configuration class, Spring proxies the call to accessClient() so that it
        // returns the shared bean rather than building a new client.
        return new ApiClient(new Request.Options())
                .basePath(userCenterUrl)
                .requestInterceptor(new AccessTokenInterceptor(accessClient(),clientId,secret))
                .buildClient(SmsEmailClient.class);
    }

    @Bean
    public AccessClient accessClient() {
        return new ApiClient(new Request.Options())
                .basePath(userCenterUrl)
                .buildClient(AccessClient.class);
    }

    @Bean
    public MessageMiddleApi messageMiddleApi() {
        // The message client uses its own URL and sends requests without the access-token
        // interceptor.
        return new ApiClient(new Request.Options())
                .basePath(messageUrl)
                .buildClient(MessageMiddleApi.class);
    }

    @Bean
    public UserCenterApi userCenterApi() {
        return new ApiClient(new Request.Options())
                .basePath(userCenterUrl)
                .requestInterceptor(new AccessTokenInterceptor(accessClient(),clientId,secret))
                .buildClient(UserCenterApi.class);
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecret() {
        return secret;
    }
}
