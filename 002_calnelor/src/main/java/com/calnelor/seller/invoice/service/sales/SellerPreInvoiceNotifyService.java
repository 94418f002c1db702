/*
 * Declares how changes to pre-invoices are announced: by id lists with an event type, from
 * prepared NotifyPreInvoiceInfo records, and through a scheduled resend entry point.
 */
package com.calnelor.seller.invoice.service.sales;

import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.entity.NotifyPreInvoiceInfo;

import java.util.List;

public interface SellerPreInvoiceNotifyService {

    void batchNotifyPreInvoiceModify(List<Long> preInvoiceIds, InvSellerPreInvoiceNotifyEventType eventType);

    void batchNotifyPreInvoiceModify(List<NotifyPreInvoiceInfo> notifyPreInvoiceInfos);

    void scheduleResendError();

    /**
     * Overload taking one pre-invoice id, where the next method takes a list of ids.
     */
    void batchNotifyPreInvoice(Long preInvoiceId, InvSellerPreInvoiceNotifyEventType eventType);

    void batchNotifyPreInvoice(List<Long> preInvoiceIds, InvSellerPreInvoiceNotifyEventType eventType);

}
