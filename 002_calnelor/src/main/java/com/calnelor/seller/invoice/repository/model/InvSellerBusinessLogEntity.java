/*
 * Row model for a business operation log: business id and type, operation type, content,
 * description, remark and time, operating user and seller group. Both type fields are Byte, which
 * limits them to -128 through 127.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_business_log.
 */
@Data
public class InvSellerBusinessLogEntity extends BaseEntity {
    private Long id;

    private Long businessId;

    private Byte businessType;

    private Date createTime;

    private String operationContent;

    private String operationDesc;

    private String operationRemark;

    private Date operationTime;

    private Byte operationType;

    private Long operationUserId;

    private String operationUserName;

    private Long sellerGroupId;
}
