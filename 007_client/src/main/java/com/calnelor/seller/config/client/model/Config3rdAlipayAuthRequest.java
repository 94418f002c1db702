/*
 * Mutable request holder whose getters, setters, equals, hashCode and toString come from Lombok
 * @Data; funcInfo, baseInfo and templates carry nested values.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;
import lombok.Data;

@Data
public class Config3rdAlipayAuthRequest {
    private Long id;
    private String thirdPartyCode;
    private String sPappid;
    private String appId;
    private String authToken;
    private String refreshToken;
    /**
     * The expiry and authorization times are plain strings, so no date format is checked here.
     */
    private String expiresTime;
    private String reExpiresTime;
    private List<String> funcInfo;
    private AlipayAppInfoDTO baseInfo;
    private Integer appType;
    private Integer status;
    private String unauthorizedTime;
    private String authorizedTime;
    private AppTemplatesDTO templates;
}
