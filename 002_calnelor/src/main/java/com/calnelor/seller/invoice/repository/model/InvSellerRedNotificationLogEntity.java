/*
 * Holds a row of the red notification log with only its id and creation time, and @Data adds the
 * accessors.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_red_notification_log.
 */
@Data
public class InvSellerRedNotificationLogEntity extends BaseEntity {
    private Long id;

    private Date createTime;
}
