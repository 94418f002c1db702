/*
 * Holds one row of the open-API log table as a Lombok @Data bean; serialNo is a String here,
 * unlike the Long serialNo of the make-out request and operation entities.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_seller_open_api_log.
 */
@Data
public class InvSellerOpenApiLogEntity extends BaseEntity {
    private Long id;

    private String functionName;

    private String operationName;

    private Long orgId;

    private String parameters;

    private Long sellerGroupId;

    private String serialNo;

    private Integer status;

    private Long userId;
}
