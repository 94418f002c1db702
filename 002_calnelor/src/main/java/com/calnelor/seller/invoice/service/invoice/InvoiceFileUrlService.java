/*
 * Declares a boolean handler for one VoucherResultMessage.Result, given the current retry count as
 * a Long.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.taxware.contract.allelectric.message.VoucherResultMessage;

public interface InvoiceFileUrlService {
    boolean onQdFileUrlResultMessage(VoucherResultMessage.Result result, Long retryCount);
}
