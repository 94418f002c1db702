/*
 * Holds one user-to-issuer relation row as a Lombok @Data bean. Because of callSuper = true, the
 * generated equals and hashCode also call BaseEntity's equals and hashCode. The generated toString
 * still leaves the inherited fields out.
 */
package com.calnelor.seller.config.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Row of table cfg_user_issuer_relation. The key id is BaseEntity's.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CfgUserIssuerRelationEntity extends BaseEntity {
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

    private Integer relationType;

    private Integer status;

    private String companyName;
}
