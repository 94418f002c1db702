/*
 * Row model for a message delivery log: business number, cooperation and event types, message
 * body, headers and type, queue name and type, create time and send remark.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_business_delivery_log.
 */
@Data
public class InvSellerBusinessDeliveryLogEntity extends BaseEntity {
    private Long id;

    private String businessNo;

    private String cooperationType;

    private Date createAt;

    private String eventType;

    private String msgBody;

    private String msgHeaders;

    private Integer msgType;

    private String queueName;

    private String queueType;

    private String sendRemark;
}
