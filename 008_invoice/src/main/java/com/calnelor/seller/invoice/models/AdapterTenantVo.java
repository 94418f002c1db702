/*
 * Serializable holder of a tenant's adapter settings; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdapterTenantVo implements Serializable {
    private String tenantCode;
    private Long tenantId;
    /**
     * 接口用户名
     */
    private String accessUsername;

    /**
     * 接口密码
     */
    private String accessPassword;

    /**
     * 业务单据类型
     */
    private String bizOrderCategory;

    private Boolean adaptorStatus;
}
