/*
 * Holds one cfg_all_electric_issuer_record row as a Lombok data class; uniqueKey and sellerGroupId
 * are the two columns that CfgAllElectricIssuerRecordExample can filter on.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_all_electric_issuer_record.
 */
@Data
public class CfgAllElectricIssuerRecordEntity {
    private Long id;

    private String uniqueKey;

    private String companyName;

    private String companyTaxNo;

    private String issuer;

    private String issueType;

    private Integer operateType;

    private Date operateTime;

    private Long sellerGroupId;

    private String operator;

    private Long operatorId;
}
