/*
 * Maps an operation type to the ParseMakeOutInvoiceService bean to use. MAKE_INVOICE and
 * MAKE_AND_PRINT share the default service, HC_INVOICE uses the red-flush back-write service, and
 * every other type throws UnsupportedOperationException.
 */
package com.calnelor.seller.invoice.helper.handler;

import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.service.invoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.DefaultParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.RedFlushSellerInvoiceBackWriteService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParseMakeOutInvoiceServiceFactory {

    @Autowired
    private DefaultParseMakeOutInvoiceService defaultParseMakeOutInvoiceService;

    @Autowired
    private RedFlushSellerInvoiceBackWriteService redFlushSellerInvoiceService;

    public ParseMakeOutInvoiceService getServiceBy(OperationType operationType) {
        if (operationType == OperationType.MAKE_INVOICE || operationType == OperationType.MAKE_AND_PRINT) {
            return defaultParseMakeOutInvoiceService;
        } else if (operationType == OperationType.HC_INVOICE) {
            return redFlushSellerInvoiceService;
        } else {
            // A null operationType fails with NullPointerException at name() instead of this
            // exception.
            throw new UnsupportedOperationException(String.format("operationType = [%s] unsupported", operationType.name()));
        }
    }
}
