/*
 * Contract for two queries that share BillOfPreInvoiceRequest: a main pre-invoice bill query and a
 * lookup of sales bill items by id.
 */
package com.calnelor.seller.invoice.service.bill;

import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceRequest;
import com.calnelor.xplatframework.model.Response;

public interface BillOfPreInvoiceService {

    Response queryBillOfPreInvoiceMain(BillOfPreInvoiceRequest request);

    Response querySalesbillItemByIds(BillOfPreInvoiceRequest request);

}
