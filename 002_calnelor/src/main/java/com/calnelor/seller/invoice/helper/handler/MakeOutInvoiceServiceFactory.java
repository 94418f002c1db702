/*
 * Picks the MakeOutInvoiceService bean that should issue an invoice, from four injected
 * implementations. Normal and red-flush issuance use the same terminal mapping. CLIENT goes to the
 * client implementation, and SERVER, BLOCK_CHAIN and UKEY go to the server implementation. The Qd
 * variants ignore the terminal and check the invoice type's tax source, returning the client
 * implementation only for ALL_ELECTRIC. Any other input throws UnsupportedOperationException
 * instead of returning null.
 */
package com.calnelor.seller.invoice.helper.handler;

import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.ClientRedFlushMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.NewClientMakeOutInvoiceServiceImpl;
import com.calnelor.seller.invoice.service.invoice.impl.NewServerMakeOutInvoiceServiceImpl;
import com.calnelor.seller.invoice.service.invoice.impl.ServerRedFlushMakeOutInvoiceService;

import org.springframework.stereotype.Service;

@Service
public class MakeOutInvoiceServiceFactory {

    private final NewClientMakeOutInvoiceServiceImpl newClientMakeOutInvoiceServiceImpl;

    private final NewServerMakeOutInvoiceServiceImpl newServerMakeOutInvoiceServiceImpl;

    private final ClientRedFlushMakeOutInvoiceService clientRedFlushMakeOutInvoiceService;

    private final ServerRedFlushMakeOutInvoiceService serverRedFlushMakeOutInvoiceService;

    public MakeOutInvoiceServiceFactory(NewClientMakeOutInvoiceServiceImpl newClientMakeOutInvoiceServiceImpl, NewServerMakeOutInvoiceServiceImpl newServerMakeOutInvoiceServiceImpl, ClientRedFlushMakeOutInvoiceService clientRedFlushMakeOutInvoiceService, ServerRedFlushMakeOutInvoiceService serverRedFlushMakeOutInvoiceService) {
        this.newClientMakeOutInvoiceServiceImpl = newClientMakeOutInvoiceServiceImpl;
        this.newServerMakeOutInvoiceServiceImpl = newServerMakeOutInvoiceServiceImpl;
        this.clientRedFlushMakeOutInvoiceService = clientRedFlushMakeOutInvoiceService;
        this.serverRedFlushMakeOutInvoiceService = serverRedFlushMakeOutInvoiceService;
    }

    /**
     * A null terminalType matches no branch and throws, with "null" in the message.
     */
    public MakeOutInvoiceService selectMakeOutServiceBy(TerminalType terminalType) {
        if (terminalType == TerminalType.CLIENT) {
            return newClientMakeOutInvoiceServiceImpl;
        } else if (terminalType == TerminalType.SERVER || terminalType == TerminalType.BLOCK_CHAIN || terminalType == TerminalType.UKEY) {
            return newServerMakeOutInvoiceServiceImpl;
        } else {
            throw new UnsupportedOperationException(String.format("terminalType = [%s] unsupported",terminalType) );
        }

    }

    /**
     * The string is resolved through InvoiceType.fromValue first; an all-electric type always gets
     * the client implementation, whatever terminal would be used.
     */
    public MakeOutInvoiceService queryMakeOutQdService(String invoiceType) {
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);
        if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
            return newClientMakeOutInvoiceServiceImpl;
        } else {
            throw new UnsupportedOperationException(String.format("全电发票类型invoiceType = [%s] unsupported",invoiceType) );
        }

    }

    /**
     * Mirrors selectMakeOutServiceBy but returns the red-flush beans; a new terminal type has to
     * be added to both methods.
     */
    public MakeOutInvoiceService selectRedFlushMakeOutServiceBy(TerminalType terminalType) {
        if (terminalType == TerminalType.CLIENT) {
            return clientRedFlushMakeOutInvoiceService;
        } else if (terminalType == TerminalType.SERVER || terminalType == TerminalType.BLOCK_CHAIN || terminalType == TerminalType.UKEY) {
            return serverRedFlushMakeOutInvoiceService;
        } else {
            throw new UnsupportedOperationException(String.format("terminalType = [%s] unsupported",terminalType) );
        }

    }

    /**
     * Takes the enum directly, so a null argument fails with NullPointerException at
     * getTaxInvoiceSource rather than the unsupported-operation exception.
     */
    public MakeOutInvoiceService queryRedFlushMakeOutQdService(InvoiceType invoiceTypeEnum) {
        if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
            return clientRedFlushMakeOutInvoiceService;
        } else {
            throw new UnsupportedOperationException(String.format("全电发票类型invoiceType = [%s] unsupported",invoiceTypeEnum.value()) );
        }

    }
}
