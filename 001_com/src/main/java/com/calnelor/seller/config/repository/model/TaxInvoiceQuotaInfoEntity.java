/*
 * Lombok's @Data generates the accessors, equals, hashCode and toString; quota is a BigDecimal, so
 * exact decimal amounts pass through unrounded.
 */
package com.calnelor.seller.config.repository.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table tax_invoice_quota_info.
 */
@Data
public class TaxInvoiceQuotaInfoEntity {
    private Long id;

    private String taxNo;

    private Date createdAt;

    private String invoiceType;

    private BigDecimal quota;

    private Date modifiedAt;

    private Date refreshedAt;
}
