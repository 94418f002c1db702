/*
 * Holds one row of app id, secrets and callback URLs per third-party code as a Lombok @Data bean.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_third_party_secret.
 */
@Data
public class CfgThirdPartySecretEntity {
    private Long id;

    /**
     * Because this is a Boolean wrapper, Lombok exposes it as getIsDeleted and setIsDeleted.
     */
    private Boolean isDeleted;

    private Date createTime;

    private Date updateTime;

    private String appId;

    private String thirdPartyCode;

    private String appSecret;

    private String h5Secret;

    private Integer domain;

    private String invoiceCallbackUrl;

    private String operationCallbackUrl;

    private String h5LinkEncodingType;
}
