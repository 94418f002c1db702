/*
 * Declares three operations returning untyped framework Responses. One takes a
 * PreInvoiceBackFillRequest; the other two take lists of SellerInvoiceInfo or InvoiceDetails
 * together with the acting user id.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceBackFillRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface ManualInvoiceService {
    Response manualInvoice(PreInvoiceBackFillRequest preInvoiceBackFillRequest);

    Response updateInvoiceList(List<SellerInvoiceInfo> sellerInvoiceInfos,Long userId);

    Response saveInvoiceList(List<InvoiceDetails> invoiceDetailsList,Long userId);
}
