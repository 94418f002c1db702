/*
 * Holds one row of invoicer, cashier and checker names as a Lombok @Data bean, looked up by
 * companyTaxNo, sysOrgId, groupId and userId, the columns CfgIssueUserInfoExample filters on.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_issue_user_info.
 */
@Data
public class CfgIssueUserInfoEntity {
    private Long id;

    private String invoicerName;

    private String cashierName;

    private String checkerName;

    private Date updateTime;

    private String companyTaxNo;

    private Long sysOrgId;

    private Date createTime;

    private Long groupId;

    private Long userId;
}
