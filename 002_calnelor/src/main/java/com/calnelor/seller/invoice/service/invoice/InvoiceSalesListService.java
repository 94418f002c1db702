/*
 * Declares generation and export of a sales list, either for one invoice or for a list combined
 * according to an InvoiceSalesPDFMergeType, with both reporting through ExecuteMsg.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.constant.enums.InvoiceSalesPDFMergeType;
import com.calnelor.seller.invoice.models.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

public interface InvoiceSalesListService {
    ExecuteMsg generateAndExportSaleList(InvSellerInvoiceEntity invoiceEntity);

    ExecuteMsg batchGenerateAndExportSaleList(List<InvSellerInvoiceEntity> invoices,InvoiceSalesPDFMergeType mergeType);
}
