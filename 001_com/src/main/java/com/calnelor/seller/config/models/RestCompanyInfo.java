package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * The company of a device on the tax device gateway.
 */
@Data
public class RestCompanyInfo {
    private Long organizationId;

    private String organizationName;

    private Long tenantId;

    private String tenantName;

    private Long companyId;

    private String companyName;

    private String taxNo;

    private List<String> taxNos;
}
