/*
 * Holds one third-party authorization record with its tokens, granted functions, base info and
 * templates; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;

import lombok.Data;

@Data
public class Config3rdWxAuthRequest {

    private Long id;

    private String thirdPartyCode;

    private String sPappid;

    private String appId;

    private String accessToken;

    private String refreshToken;

    /**
     * Times are plain strings here; no format is enforced.
     */
    private String expiresTime;

    private List<AuthFuncInfo> funcInfo;

    private AuthorizerInfo baseInfo;

    private Integer appType;

    private Integer status;

    private String unauthorizedTime;

    private String authorizedTime;

    private AppTemplatesDTO templates;
}
