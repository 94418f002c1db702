/*
 * Maps one inv_seller_invoice_sync_log row, just an id and a create time, to a Lombok @Data
 * object.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_sync_log.
 */
@Data
public class InvSellerInvoiceSyncLogEntity extends BaseEntity {
    private Long id;

    private Date createTime;
}
