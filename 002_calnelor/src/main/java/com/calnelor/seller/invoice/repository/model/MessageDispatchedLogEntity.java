/*
 * Holds one row of message_dispatched_log, with Lombok-generated accessors, on top of BaseEntity.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table message_dispatched_log.
 */
@Data
public class MessageDispatchedLogEntity extends BaseEntity {
    private Long id;

    private Long msgId;

    private String msgBody;

    private Date dispatchAt;
}
