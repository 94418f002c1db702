/*
 * Declares one void call that takes bill ids, invoice code-number strings, error invoice ids, the
 * acting user and a title.
 */
package com.calnelor.seller.invoice.service.invoice;

import java.util.List;

public interface InvoiceFailReasonWriteBillService {

    void failReasonWriteBillService(List<Long> billIds, List<String> invoiceCodeNumList, List<Long> errorInvId, Long userId, String userName, String failTitle);
}
