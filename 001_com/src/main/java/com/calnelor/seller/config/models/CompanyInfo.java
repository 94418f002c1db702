package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * The company a terminal of the web API belongs to: organisation, tenant, company and tax numbers.
 */
@Data
public class CompanyInfo {
    private Long organizationId;

    private String organizationName;

    private Long tenantId;

    private String tenantName;

    private Long companyId;

    private String companyName;

    private String taxNo;

    private List<String> taxNos;
}
