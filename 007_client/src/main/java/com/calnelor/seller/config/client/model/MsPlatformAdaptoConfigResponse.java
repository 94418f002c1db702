/*
 * Response carrying the issuing company's tax number, its name and a V4 tenant code on top of the
 * inherited adaptor response fields; null fields are left out of JSON.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/***
 *
 * 临时账号查询结果
 *
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MsPlatformAdaptoConfigResponse extends MsPlatformAdaptorResponse implements Serializable {


    /**
     * 开票企业税号（开票方税号）
     */
    private String companyTaxNo;

    /**
     * 开票方企业名称
     */
    private String companyName;

    /**
     * V4租户代码
     */
    private String tenantCodeV4;

    /**
     * Trims on both read and write, so " ABC " comes back as "ABC"; null stays null.
     */
    public String getCompanyTaxNo() {
        return companyTaxNo == null ? null : companyTaxNo.trim();
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo == null ? null : companyTaxNo.trim();
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Overrides the parent's accessor so that reads and writes go to this class's own tenantCodeV4
     * field.
     */
    @Override
    public String getTenantCodeV4() {
        return tenantCodeV4;
    }

    @Override
    public void setTenantCodeV4(String tenantCodeV4) {
        this.tenantCodeV4 = tenantCodeV4;
    }
}
