/*
 * Holds one tax number's invoice quota record for a tenant: total and remaining amounts per
 * invoice kind, a previous remaining amount, and three timestamps.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The all-args constructor takes all thirteen fields in declaration order, so inserting or moving
 * a field changes every call site.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "门店信息")
public class TaxQuotaInfoModel implements Serializable {


    private Long tenantId;

    /**
     * 租户编码
     */
    private String tenantCode;


    private String taxNo;

    /**
     * 专票总配额
     */
    private BigDecimal cQuota;

    /**
     * 专票剩余配额
     */
    private BigDecimal ceQuota;

    /**
     * 电票总配额
     */
    private BigDecimal sQuota;

    /**
     * 电票剩余配额
     */
    private BigDecimal seQuota;

    /**
     * 卷票总配额
     */
    private BigDecimal vQuota;

    /**
     * 卷票剩余配额
     */
    private BigDecimal vsQuota;

    /**
     * 上次剩余配额
     */
    private BigDecimal juQuota;

    /**
     * 创建时间
     */
    private Date createdAt;

    /**
     * 刷新时间
     */
    private Date refreshedAt;

    /**
     * 更新时间
     */
    private Date modifiedAt;
}
