/*
 * Names a pre-invoice and the notify event for it, with Bean Validation constraints on both
 * fields.
 */
package com.calnelor.seller.invoice.entity;

import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

public class NotifyPreInvoiceInfo {

  @Positive
  private long preInvoiceId;

  @NotNull
  private InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType;

  public InvSellerPreInvoiceNotifyEventType getInvSellerPreInvoiceNotifyEventType() {
    return invSellerPreInvoiceNotifyEventType;
  }

  public long getPreInvoiceId() {
    return preInvoiceId;
  }

  public void setInvSellerPreInvoiceNotifyEventType(
      InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType) {
    this.invSellerPreInvoiceNotifyEventType = invSellerPreInvoiceNotifyEventType;
  }

  public void setPreInvoiceId(long preInvoiceId) {
    this.preInvoiceId = preInvoiceId;
  }
}
