package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.Data;

/**
 * 平台适配器查询项
 */
@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MsPlatformAdapterItem implements Serializable {

    /**
     * 开票企业租户代码
     */
    private String tenantCode;

    /**
     * 开票企业税号（开票方税号）
     */
    private String companyTaxNo;

    /**
     * 开票主体
     */
    private String companyNo;

    /**
     * 开票模板
     */
    private String businessBillType;
}
