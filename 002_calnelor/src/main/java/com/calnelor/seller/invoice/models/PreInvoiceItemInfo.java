/*
 * Adds no fields or logic to the pre-invoice line entity it extends.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;

/**
 * 预制发票明细实体
 */
public class PreInvoiceItemInfo extends InvSellerPreInvoiceItemEntity {

    public PreInvoiceItemInfo() {
        super();
    }
}
