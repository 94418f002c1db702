/*
 * Holds one row of extra display and template settings for a pre-invoice, joined to it through
 * preInvoiceId; Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_invoice_ext.
 */
@Data
public class InvSellerPreInvoiceExtEntity extends BaseEntity {
    private Long id;

    private Date createTime;

    private Byte displayPriceQuality;

    private String listGoodsName;

    private Long preInvoiceId;

    private Byte saleListFileFlag;

    private Integer specialInvoiceFlag;

    private Byte templateVersion;
}
