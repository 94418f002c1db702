/*
 * Holds one adaptor item row as a Lombok @Data bean, linking a tenantCode to one company's tax
 * number, name, number, code and business bill type.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_platform_adaptor_item.
 */
@Data
public class CfgPlatformAdaptorItemEntity {
    private Long id;

    private String tenantCode;

    private Integer status;

    private String companyTaxNo;

    private String companyName;

    private String companyNo;

    private String businessBillType;

    private String companyCode;

    private Date createTime;

    private Integer sendOpenApi;
}
