/*
 * Holds a red and a blue bundle, each made up of a pre-invoice with its related records.
 */
package com.calnelor.seller.invoice.entity;

/*
* invoice 红冲发票的红蓝票
* */
public class GenePreInvoiceForRedflush {

    /**
     * Both fields are public and start null, and the two bundles are only held side by side.
     */
    public GenePreInvoiceAndItemsForInvoiceOperate redPreInvoice;
    public GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice;

    public GenePreInvoiceAndItemsForInvoiceOperate getRedPreInvoice() {
        return redPreInvoice;
    }

    public void setRedPreInvoice(GenePreInvoiceAndItemsForInvoiceOperate redPreInvoice) {
        this.redPreInvoice = redPreInvoice;
    }

    public GenePreInvoiceAndItemsForInvoiceOperate getBluePreInvoice() {
        return bluePreInvoice;
    }

    public void setBluePreInvoice(GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice) {
        this.bluePreInvoice = bluePreInvoice;
    }


}
