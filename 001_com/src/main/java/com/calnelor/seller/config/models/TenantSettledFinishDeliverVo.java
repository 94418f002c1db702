/*
 * Serializable value object carrying a tenant's id, company tax number, company name, channel and
 * delivery serial number; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.models;

import java.io.Serializable;

import lombok.Data;

@Data
public class TenantSettledFinishDeliverVo implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;
    /**
     * 企业纳税号
     */
    private String companyTaxNo;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * 渠道号
     */
    private String channel;
    /**
     * 交付流水号
     */
    private String serialNo;

}
