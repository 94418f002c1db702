/*
 * Declares how changes to seller invoices are announced: by invoice id and event type, singly or
 * in batches, from prepared NotifyInvoiceInfo records, and through a scheduled resend entry point.
 */
package com.calnelor.seller.invoice.service.sales;

import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.entity.NotifyInvoiceInfo;

import java.util.List;

public interface SellerInvoiceNotifyService {

    void scheduleResendError();

    void batchNotifyInvoiceModify(List<NotifyInvoiceInfo> notifyInvoiceInfos);

    void batchNotifyInvoiceModify(List<Long> invoiceIds, InvSellerInvoiceNotifyEventType eventType);

    void notifyInvoiceModify(Long invoiceId, InvSellerInvoiceNotifyEventType eventType);

}
