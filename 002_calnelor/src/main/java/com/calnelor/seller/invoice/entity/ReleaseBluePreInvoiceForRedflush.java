/*
 * Pairs a red pre-invoice id with a blue pre-invoice bundle. Both fields are public, start null,
 * and also have getters and setters.
 */
package com.calnelor.seller.invoice.entity;

public class ReleaseBluePreInvoiceForRedflush {
    public Long redPreInvoiceId;
    public GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice;
    public Long getRedPreInvoiceId() {
        return redPreInvoiceId;
    }
    public void setRedPreInvoiceId(Long redPreInvoiceId) {
        this.redPreInvoiceId = redPreInvoiceId;
    }
    public GenePreInvoiceAndItemsForInvoiceOperate getBluePreInvoice() {
        return bluePreInvoice;
    }
    public void setBluePreInvoice(GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice) {
        this.bluePreInvoice = bluePreInvoice;
    }


}
