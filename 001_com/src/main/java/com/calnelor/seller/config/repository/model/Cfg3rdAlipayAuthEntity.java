/*
 * Lombok @Data holder of one authorisation row. Tokens, type, status and the authorised,
 * unauthorised and expiry times are plain fields with no checks between them.
 * Cfg3rdAlipayAuthWithBLOBs extends it.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_3rd_alipay_auth.
 */
@Data
public class Cfg3rdAlipayAuthEntity {
    private Long id;

    private String appId;

    private String authToken;

    private String refreshToken;

    private Integer type;

    private Integer status;

    private Date unauthorizedTime;

    private Date expiresTime;

    private Date reExpiresTime;

    private String thirdPartyCode;

    private Boolean isDeleted;

    private Date authorizedTime;
}
