/*
 * Lombok data holder keyed by tenant id and company tax number.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

/**
 * @description 查询销方抬头和开票员信息
 */
@Data
public class ConfigTitleAndIssueInfoQueryRequest {
    private Long tenantId;
    private String companyTaxNo;
}
