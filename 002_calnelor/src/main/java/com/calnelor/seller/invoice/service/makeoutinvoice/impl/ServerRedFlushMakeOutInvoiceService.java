/*
 * Gives red-flush make-out its entry point and reuses the server path that sends each pre-invoice
 * separately.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice.impl;

import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceService;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ServerRedFlushMakeOutInvoiceService extends ServerMakeOutInvoiceService implements MakeOutInvoiceService {

    /**
     * redFlush Make Out
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long makeOut(MakeOutPreInvoiceDomain preInvoiceDomain) {
        // Runs in a transaction that rolls back on any exception. Per-entry send failures are
        // caught inside, so only an error that escapes, such as failing to draw serial numbers,
        // triggers the rollback.
        return this.sendMakeOutRequest(preInvoiceDomain);
    }
}
