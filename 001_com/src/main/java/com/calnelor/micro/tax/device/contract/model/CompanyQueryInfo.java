package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

/**
 * Company conditions of a device query.
 */
public class CompanyQueryInfo {

    private List<Long> tenantId;
    private Long companyId;
    private Long organizationId;
    private String organizationName;
    private String tenantName;
    private String companyName;
    private String taxNo;

    public List<Long> getTenantId() {
        return tenantId;
    }

    public void setTenantId(List<Long> tenantId) {
        this.tenantId = tenantId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }
}
