package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_third_party_secret.
 */
@Data
public class CfgThirdPartySecretEntity {
    private Long id;

    private Boolean isDeleted;

    private Date createTime;

    private Date updateTime;

    private String appId;

    private String thirdPartyCode;
}
