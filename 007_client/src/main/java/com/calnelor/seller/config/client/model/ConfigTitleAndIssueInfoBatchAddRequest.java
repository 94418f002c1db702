/*
 * Lombok data holder carrying a tenant, a company tax number, a list of sales bill types, one
 * operator info and one title info.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;

import lombok.Data;

/**
 * @description 批量增加抬头和开票员信息
 */
@Data
public class ConfigTitleAndIssueInfoBatchAddRequest {
    private Long tenantId;
    private String companyTaxNo;
    private List<String> salesbillTypeList;
    private ConfigOperatorInfo configOperatorInfo;
    private ConfigTtitleInfo configTitleInfo;
}
