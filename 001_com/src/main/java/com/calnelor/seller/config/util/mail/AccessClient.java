package com.calnelor.seller.config.util.mail;

import feign.Headers;
import feign.RequestLine;

/**
 * @Description: 用户中心 登录认证获取token
 */
public interface AccessClient extends ApiClient.Api {

    /**
     * 获取token
     *
     * @return 返回结果
     */
    @RequestLine("POST /api/client/login")
    @Headers({
            "Content-type: application/json",
            "Accept: application/json",
            "X-Caller-AppName: phoenix-seller-config"
    })
    MsMailResponse login(MsLoginRequest body);
}
