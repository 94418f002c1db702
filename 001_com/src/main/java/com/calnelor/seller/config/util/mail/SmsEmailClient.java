package com.calnelor.seller.config.util.mail;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * @Description: 邮件客户端
 */
public interface SmsEmailClient extends ApiClient.Api {

    /**
     * 发送邮件
     *
     * @return 返回结果
     */
    @RequestLine("POST /api/{tenantId}/message/v1/email")
    @Headers({
            "Content-type: application/json",
            "Accept: application/json"
    })
    MsMailResponse sendEmail(@Param("tenantId") Long tenantId, @RequestBody MsEmailRequest body);
}
