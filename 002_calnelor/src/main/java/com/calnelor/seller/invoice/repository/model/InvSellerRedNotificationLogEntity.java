package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_red_notification_log.
 */
@Data
public class InvSellerRedNotificationLogEntity {
    private Long id;

    private Date createTime;
}
