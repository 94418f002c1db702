/*
 * Carries one row of the invoice-to-sales-bill relation table as a Lombok @Data bean. Each row
 * ties an invoice and invoice item to a sales bill item and its original bill, with invoice-side
 * and bill-side amounts. Lombok builds equals, hashCode and toString from these fields only, since
 * callSuper is not set.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_bill_relations.
 */
@Data
public class InvSellerInvoiceBillRelationsEntity extends BaseEntity {
    private Long id;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal billAmountWithTax;

    private BigDecimal billAmountWithoutTax;

    private BigDecimal billTaxAmount;

    private Date createTime;

    private Long invoiceId;

    private Long invoiceItemId;

    private Long originalSalesbillId;

    private Long originalSalesbillItemId;

    private String originalSalesbillItemNo;

    private String originalSalesbillNo;

    private Long salesbillId;

    private Long salesbillItemId;

    private String salesbillItemNo;

    private String salesbillNo;

    private Long sellerGroupId;

    private Integer status;

    private BigDecimal taxAmount;

    private Date updateTime;
}
