/*
 * Row model for an invoice draw-out interface record: invoice identifiers and seller tax number,
 * the original data, an OSS key and URL, create and finish times, and processing and extract
 * messages.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_invoice_draw_out_interface.
 */
@Data
public class InvInvoiceDrawOutInterfaceEntity extends BaseEntity {
    private Long id;

    private Date createTime;

    private Date finishTime;

    private Long interfaceId;

    private String invoiceCode;

    private String invoiceNo;

    private String originalData;

    private String ossKey;

    private String ossUrl;

    private String processRemark;

    private String sellerTaxNo;

    private String extractMsg;
}
