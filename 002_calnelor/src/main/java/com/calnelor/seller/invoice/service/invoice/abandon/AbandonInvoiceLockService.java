/*
 * Declares the lock cycle around abandonment: lock a batch of invoices, unlock them by id within a
 * seller group, and restore the linked blue invoice after a red one is abandoned.
 */
package com.calnelor.seller.invoice.service.invoice.abandon;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

public interface AbandonInvoiceLockService {
    /* 作废锁定 */
    boolean lockInvoice(List<InvSellerInvoiceEntity> invoiceList);

    /* 解锁 */
    boolean unlockInvoice(List<Long> invoiceIdList, Long sellerGroupId);

    /* 作废红票后更新对应的蓝票 */
    boolean updateBlueInvoiceAfterAbandonRedInvoice(InvSellerInvoiceEntity invoice);

}
