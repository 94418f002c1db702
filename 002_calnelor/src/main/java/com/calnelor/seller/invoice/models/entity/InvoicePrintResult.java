/*
 * Lombok data holder for one invoice's print outcome: status and remark, keyed by seller group,
 * invoice id, serial number, invoice identifiers and seller tax number.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

@Data
public class InvoicePrintResult {

    private Long sellerGroupId;

    private String status;

    private Long invoiceId;

    private Long serialNo;

    private String remark;

    private String invoiceNo;

    private String invoiceCode;

    private String allElectricInvoiceNo;

    private String sellerTaxNo;

    private Integer systemOrigType;
}
