/*
 * Declares the lookups that link invoices to business sale items. Callers can get invoices with
 * their items from sale item ids, get sale item ids from an invoice number or code, or get sale
 * ids from one invoice id.
 */
package com.calnelor.seller.invoice.service.sales;

import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResponse;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResponse;

import java.util.List;

public interface InvoiceSalesService {

    QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleItemIds(QueryInvoicesBySaleItemIdsRequest request);

    QuerySaleItemIdsByInvoiceResponse querySaleItemIdsByInvoice(QuerySaleItemIdsByInvoiceRequest request);

    List<Long> querySaleIdsByInvoiceId(Long invoiceId);

}
