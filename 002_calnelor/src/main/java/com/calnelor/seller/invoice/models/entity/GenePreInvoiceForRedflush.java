/*
 * Pairs two pre-invoice bundles for a red-flush step, one held as the red pre-invoice and one as
 * the blue.
 */
package com.calnelor.seller.invoice.models.entity;

/**
 * 生成用于冲红的预制发票
 */
public class GenePreInvoiceForRedflush {
  /**
   * Both fields are public and have no default, so each stays null until it is set directly or
   * through its setter.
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
