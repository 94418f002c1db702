/*
 * Mutable bean for the company, organisation and tenant that a device or terminal belongs to. It
 * has one getter and one setter per field and no checks, and every field may be null.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

/**
 * The company, organisation and tenant a device or terminal belongs to.
 */
public class CompanyInfo {

    /**
     * The ids are boxed Long, so an unset id reads as null rather than 0.
     */
    private Long organizationId;
    private String organizationName;
    private Long tenantId;
    private String tenantName;
    private Long companyId;
    private String companyName;
    /**
     * taxNo holds a single tax number and taxNos a separate list; the setters keep neither in step
     * with the other.
     */
    private String taxNo;
    private List<String> taxNos;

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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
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

    public List<String> getTaxNos() {
        return taxNos;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTaxNos.
     */
    public void setTaxNos(List<String> taxNos) {
        this.taxNos = taxNos;
    }
}
