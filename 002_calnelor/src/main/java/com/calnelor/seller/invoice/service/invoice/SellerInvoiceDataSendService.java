package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

/**
 * Has single-invoice and list overloads for the same send operation.
 */
public interface SellerInvoiceDataSendService {
    /**
     * 发送发票
     * @param invoice 发票
     */
    void senderInvoice(InvSellerInvoiceEntity invoice);

    /**
     * 发送发票列表
     * @param invoices 发票列表
     */
    void senderInvoice(List<InvSellerInvoiceEntity> invoices);
}
