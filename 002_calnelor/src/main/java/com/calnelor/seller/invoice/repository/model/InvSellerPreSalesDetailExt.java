package com.calnelor.seller.invoice.repository.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Pre-invoice sales detail with the link ids used while a split is written in batch.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InvSellerPreSalesDetailExt extends InvSellerPreSalesDetailEntity {
    private String linkedPreInvoiceId;

    private String linkedPreInvoiceItemId;
}
