/*
 * Red-flush variant of the client issuing service: makeOut skips the pre-invoice lock check and
 * goes straight to the shared send path, keeping the parent's request building and failure
 * handling.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice.impl;

import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ClientRedFlushMakeOutInvoiceService extends ClientMakeOutInvoiceService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long makeOut(MakeOutPreInvoiceDomain preInvoiceDomain) {
        return super.sendMakeOutRequest(preInvoiceDomain);
    }

}
