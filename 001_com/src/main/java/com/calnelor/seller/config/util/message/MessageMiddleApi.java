/*
 * Declares a Feign client that posts inbox messages for a tenant and app, with the app token
 * passed in by the caller.
 */
package com.calnelor.seller.config.util.message;

import com.calnelor.seller.config.util.mail.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * 消息收件箱接口
 */
public interface MessageMiddleApi extends ApiClient.Api {

    /**
     * tenantId fills the path, appId fills the query string and xAppToken fills the x-app-token
     * header, while the body is encoded as JSON.
     */
    @RequestLine("POST /{tenantId}/message/v1/mkm/inbox?appId={appId}")
    @Headers({
            "Content-type: application/json",
            "Accept: application/json",
            "X-Caller-AppName: phoenix-file-service",
            "x-app-token: {xAppToken}"
    })
    MessageMiddleResponse sendMessages(@Param("tenantId") Long tenantId,
                                       @Param("xAppToken") String xAppToken,
                                       @Param("appId") Long appId,
                                       @RequestBody MessageMiddleRequest body);
}
