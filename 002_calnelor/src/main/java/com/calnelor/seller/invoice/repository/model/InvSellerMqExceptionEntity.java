/*
 * Holds one row of the MQ exception table as a Lombok @Data bean: the message content and header
 * as Strings alongside the exchange name, routing key and a remark.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_seller_mq_exception.
 */
@Data
public class InvSellerMqExceptionEntity extends BaseEntity {
    private Long id;

    private String exchangeName;

    private String msgContent;

    private String msgHeader;

    private String remark;

    private String routingKey;
}
