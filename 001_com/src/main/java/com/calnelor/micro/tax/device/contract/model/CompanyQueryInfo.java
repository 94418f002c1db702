/*
 * Holds the company-side filter of a device query, the type DeviceQueryInfo.companyInfo refers to.
 * It carries lists of tenant, company and organisation ids, three names, and a tax number given
 * either singly or as a list. The class is a plain getter/setter holder with no checks, and every
 * field starts null.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

/**
 * Company conditions of a device query.
 */
public class CompanyQueryInfo {

    /**
     * The id filters are lists, and each setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<Long> tenantId;
    private List<Long> companyId;
    private List<Long> organizationId;
    private String organizationName;
    private String tenantName;
    private String companyName;
    private String taxNo;
    /**
     * The tax number list sits beside the single taxNo, and this class sets no rule on which
     * applies when both are filled.
     */
    private List<String> taxNos;

    public List<Long> getTenantId() {
        return tenantId;
    }

    public void setTenantId(List<Long> tenantId) {
        this.tenantId = tenantId;
    }

    public List<Long> getCompanyId() {
        return companyId;
    }

    public void setCompanyId(List<Long> companyId) {
        this.companyId = companyId;
    }

    public List<Long> getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(List<Long> organizationId) {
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

    public List<String> getTaxNos() {
        return taxNos;
    }

    public void setTaxNos(List<String> taxNos) {
        this.taxNos = taxNos;
    }
}
