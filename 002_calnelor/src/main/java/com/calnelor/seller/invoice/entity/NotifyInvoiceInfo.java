/*
 * Names an invoice and the notify event for it, with Bean Validation constraints on both fields.
 */
package com.calnelor.seller.invoice.entity;

import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

public class NotifyInvoiceInfo {

  @Positive
  private Long invoiceId;

  @NotNull
  private InvSellerInvoiceNotifyEventType  invSellerInvoiceNotifyEventType;

  public InvSellerInvoiceNotifyEventType getInvSellerInvoiceNotifyEventType() {
    return invSellerInvoiceNotifyEventType;
  }

  public void setInvoiceId(Long invoiceId) {
    this.invoiceId = invoiceId;
  }

  public void setInvSellerInvoiceNotifyEventType(
      InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType) {
    this.invSellerInvoiceNotifyEventType = invSellerInvoiceNotifyEventType;
  }

  public Long getInvoiceId() {
    return invoiceId;
  }
}
