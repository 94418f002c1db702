/*
 * Picks the invoice-issuing implementation by terminal type. One pair of injected services handles
 * normal issuing and another pair handles red-flush issuing, each pair with a CLIENT and a SERVER
 * variant. Both selectors return one of the injected singletons, so every caller shares the same
 * instance. Any other terminal type, null included, throws UnsupportedOperationException.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice;

import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.service.makeoutinvoice.impl.ClientMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.impl.ClientRedFlushMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.impl.ServerMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.impl.ServerRedFlushMakeOutInvoiceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MakeOutInvoiceServiceFactory {

    @Autowired
    private ClientMakeOutInvoiceService clientMakeOutInvoiceService;

    @Autowired
    private ServerMakeOutInvoiceService serverMakeOutInvoiceService;

    @Autowired
    private ClientRedFlushMakeOutInvoiceService clientRedFlushMakeOutInvoiceService;

    @Autowired
    private ServerRedFlushMakeOutInvoiceService serverRedFlushMakeOutInvoiceService;



    public MakeOutInvoiceService selectMakeOutServiceBy(TerminalType terminalType) {
        if (terminalType == TerminalType.CLIENT) {
            return clientMakeOutInvoiceService;
        }

        if (terminalType == TerminalType.SERVER) {
            return serverMakeOutInvoiceService;
        }
        throw new UnsupportedOperationException(String.format("terminalType = [%s] unsupported", terminalType));
    }

    /**
     * Mirrors selectMakeOutServiceBy, returning the red-flush counterparts for the same two
     * terminal types.
     */
    public MakeOutInvoiceService selectRedFlushMakeOutServiceBy(TerminalType terminalType) {
        if (terminalType == TerminalType.CLIENT) {
            return clientRedFlushMakeOutInvoiceService;
        }

        if (terminalType == TerminalType.SERVER) {
            return serverRedFlushMakeOutInvoiceService;
        }
        throw new UnsupportedOperationException(String.format("terminalType = [%s] unsupported", terminalType));
    }
}
