package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_user_issuer_relation.
 */
@Data
public class CfgUserIssuerRelationEntity {
    private Long id;

    private Date createTime;

    private Date updateTime;

    private Long tenantId;

    private String taxNo;

    private String issueType;

    private String uniqueKey;

    private String issuer;

    private String mobile;

    private String email;

    private Long userId;

    private String userName;

    private String accountName;

    private String relationType;

    private Integer status;

    private String companyName;
}
