package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * Company filter of a device query on the tax device gateway.
 */
@Data
public class RestCompanyQueryInfo {
    private List<Long> organizationId;

    private String organizationName;

    private List<Long> tenantId;

    private String tenantName;

    private List<Long> companyId;

    private String companyName;

    private String taxNo;

    private List<String> taxNos;
}
