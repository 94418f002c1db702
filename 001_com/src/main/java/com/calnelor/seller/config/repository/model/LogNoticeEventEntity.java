/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these six fields of
 * one row.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table log_notice_event.
 */
@Data
public class LogNoticeEventEntity {
    private Long logNoticeId;

    private String channel;

    private Date createTime;

    private Long id;

    private Long batchNo;

    private String receiver;
}
