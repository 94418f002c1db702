package com.calnelor.seller.invoice.service.bill;

import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;

/**
 * 通知协同
 */
public interface NotifyBillService {

    /**
     * 废弃蓝票通知协同
     *
     * @param invoice
     * @param releaseType
     */
    void abandonInvoiceNotice(InvSellerInvoiceEntity invoice, PreInvoiceReleaseType releaseType, InvSellerInvoiceVoidBillEntity voidBill, String voidReason);

}
