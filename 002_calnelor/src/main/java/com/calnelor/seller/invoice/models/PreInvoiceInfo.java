/*
 * Adds nothing to the pre-invoice entity it extends; it only gives it this model type.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

/**
 * 业务单预制发票主表
 */
public class PreInvoiceInfo extends InvSellerPreInvoiceEntity {



    public PreInvoiceInfo(){
        super();
    }
}
