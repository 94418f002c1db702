/*
 * Declares the checks run before seller invoices are abandoned: one validates a batch of invoice
 * ids for a user, with a push flag, and returns a check response; the other lists the per-invoice
 * reasons that block abandonment within a seller code.
 */
package com.calnelor.seller.invoice.service.invoice.abandon;

import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.operation.ItemInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

public interface AbandonInvoiceCheckService {
    /* 作废前校验是否是最新的发票，以及是否是不可作废的发票 */
    AbandonInvoiceCheckResponse checkBeforeAbandonInvoice(List<Long> invoiceIdList, UserInfo userInfo,boolean isPush);

    /* 获取不可作废的详情 */
    List<ItemInfo> getReason(List<InvSellerInvoiceEntity> invoiceList,String sellerCode);
}
