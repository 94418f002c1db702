/*
 * Plain request bean carrying tenant, adapter, business bill type and company identifiers, with
 * hand-written accessors and no validation, so any field may be null when it reaches a caller.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * NON_NULL drops null fields from the JSON output, so a field never set and one set to null
 * serialize identically.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsConfigPlatformAdaptorRequest implements Serializable {
    /**
     * Kept alongside tenantId; nothing here requires either one or checks that the two agree.
     */
    private String tenantCode;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 适配器
     */
    private String adapterMode;

    /**
     * 业务单据类型
     */
    private String businessBillType;

    /**
     * 公司税号
     */
    private String companyTaxNo;

    /**
     * 公司no
     */
    private String companyNo;

    /**
     * Accessors store and return values as given, with no trimming, defaulting or null checks.
     */
    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getAdapterMode() {
        return adapterMode;
    }

    public void setAdapterMode(String adapterMode) {
        this.adapterMode = adapterMode;
    }
}
