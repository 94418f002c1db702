package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table message_dispatched_log.
 */
@Data
public class MessageDispatchedLogEntity {
    private Long id;

    private Long msgId;

    private String msgBody;

    private Date dispatchAt;
}
