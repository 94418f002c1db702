/*
 * Offers two operations on split requests. split takes a list of requests and an operator user and
 * returns one SplitPreInvoiceResponse for all of them, while splitView takes a single request and
 * wraps a list of unissued pre-invoices in a Response.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.SplitPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;
import com.calnelor.seller.invoice.client.model.open.v2.pre.UnIssuedPreinvoice;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface PreSplitService {

    SplitPreInvoiceResponse split(List<SplitPreInvoiceRequest> salesBillNoList , UserInfo opertorUser);

    Response<List<UnIssuedPreinvoice>> splitView(SplitPreInvoiceRequest request, UserInfo userInfo);
}
