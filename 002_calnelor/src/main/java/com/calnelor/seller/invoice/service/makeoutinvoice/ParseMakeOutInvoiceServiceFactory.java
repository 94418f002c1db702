/*
 * Chooses how an issuing result is processed, based on its operation type. MAKE_INVOICE and
 * MAKE_PRINT share the default parser, and MAKE_RED_INVOICE goes to the red-flush back-write
 * service. Any other type throws UnsupportedOperationException.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice;

import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.service.makeoutinvoice.impl.DefaultParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.impl.RedFlushSellerInvoiceBackWriteService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParseMakeOutInvoiceServiceFactory {

    @Autowired
    private DefaultParseMakeOutInvoiceService defaultParseMakeOutInvoiceService;

    @Autowired
    private RedFlushSellerInvoiceBackWriteService redFlushSellerInvoiceService;



    public ParseMakeOutInvoiceService getServiceBy(OperationType operationType) {
        if (operationType == OperationType.MAKE_INVOICE || operationType == OperationType.MAKE_PRINT) {
            return defaultParseMakeOutInvoiceService;
        }
        if (operationType == OperationType.MAKE_RED_INVOICE) {
            return redFlushSellerInvoiceService;
        }
        // A null operation type fails both checks and then throws NullPointerException on name(),
        // not the unsupported-operation exception.
        throw new UnsupportedOperationException(String.format("operationType = [%s] unsupported", operationType.name()));
    }
}
