/*
 * Holds one row as a Lombok @Data bean carrying relation fields (taxNo, issuer, issueType,
 * accountName, relationType, status) alongside importBatchNo, origData, processFlag and
 * processRemark.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_user_issuer_relation_interface.
 */
@Data
public class CfgUserIssuerRelationInterfaceEntity {
    private Long id;

    private String processFlag;

    private String processRemark;

    private Long importBatchNo;

    private String origData;

    private Integer relationType;

    private Integer status;

    private String accountName;

    private String taxNo;

    private String issueType;

    private String issuer;
}
