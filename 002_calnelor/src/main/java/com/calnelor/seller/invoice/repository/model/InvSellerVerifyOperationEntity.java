/*
 * Holds one row of inv_seller_verify_operation as plain fields, with accessors, equals and
 * hashCode generated by Lombok's @Data on top of the shared BaseEntity.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_verify_operation.
 */
@Data
public class InvSellerVerifyOperationEntity extends BaseEntity {
    private Long id;

    private Long businessId;

    private Date createTime;

    private String operationName;

    private Integer operationType;

    private String processRemark;

    private Integer processStatus;

    private Long sellerGroupId;

    private String serialNo;

    private Long txId;

    private Date updateTime;
}
