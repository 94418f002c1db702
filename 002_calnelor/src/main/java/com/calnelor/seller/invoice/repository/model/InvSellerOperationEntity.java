/*
 * Holds one row of the operation table as a Lombok @Data bean. It has both businessId with
 * businessData and businnessId with businnessData as separate properties, and
 * InvSellerOperationExample filters them through two separate columns, business_id and
 * businness_id.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_operation.
 */
@Data
public class InvSellerOperationEntity extends BaseEntity {
    private Long id;

    private String businessData;

    private Long businessId;

    private String businnessData;

    private Long businnessId;

    private Date createTime;

    private String operationName;

    private Integer operationType;

    private Long operatorId;

    private String processRemark;

    private Integer processStatus;

    private Integer releaseType;

    private Long sellerGroupId;

    private Long serialNo;

    private Integer terminalType;

    private Long txId;

    private Date updateTime;
}
