/*
 * Holds seller invoice entities in two lists, split by whether they have an original-voucher
 * attachment; callers fill each list through its setter, and neither list is created here, so both
 * stay null until set.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

public class EInvoiceGroup {
    /**没有原始凭证附件的发票**/
    private List<InvSellerInvoiceEntity> hasNoSourceFileInvoices;
    /**有原始凭证附件的发票**/
    private List<InvSellerInvoiceEntity> hasSourceFileInvoices;

    /**
     * Returns the stored list itself, so changes made through it show up in this group.
     */
    public List<InvSellerInvoiceEntity> getHasNoSourceFileInvoices() {
        return hasNoSourceFileInvoices;
    }

    public List<InvSellerInvoiceEntity> getHasSourceFileInvoices() {
        return hasSourceFileInvoices;
    }

    public void setHasNoSourceFileInvoices(List<InvSellerInvoiceEntity> hasNoSourceFileInvoices) {
        this.hasNoSourceFileInvoices = hasNoSourceFileInvoices;
    }

    public void setHasSourceFileInvoices(List<InvSellerInvoiceEntity> hasSourceFileInvoices) {
        this.hasSourceFileInvoices = hasSourceFileInvoices;
    }
}
