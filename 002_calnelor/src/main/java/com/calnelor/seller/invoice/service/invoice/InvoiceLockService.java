/*
 * Declares locking of invoice ids under an InvoiceLockFlag, with an overload that also takes a
 * list of InvoiceStatus values, and unlocking by ids. Every call carries the acting user id and
 * returns an int.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;

import java.util.List;

public interface InvoiceLockService {
    int lockInvoice(List<Long> invoiceIds, InvoiceLockFlag invoiceLockFlag,
                    Long userId);

    int lockInvoice(List<Long> invoiceIds, InvoiceLockFlag lockFlag, List<InvoiceStatus> invoiceStatuses, Long userId);

    int unlockInvoice(List<Long> invoiceIds, Long userId);
}
