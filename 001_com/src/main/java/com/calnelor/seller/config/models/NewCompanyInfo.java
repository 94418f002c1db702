package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * Company filter of a terminal query on the tax device gateway.
 */
@Data
public class NewCompanyInfo {
    private Long organizationId;

    private String organizationName;

    private Long tenantId;

    private String tenantName;

    private Long companyId;

    private String companyName;

    private String taxNo;

    private List<String> taxNos;
}
