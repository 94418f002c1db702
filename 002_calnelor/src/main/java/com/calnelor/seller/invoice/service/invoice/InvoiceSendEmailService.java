/*
 * Declares two email entry points: one takes a SendEinvoiceEmailRequest and returns a
 * BaseAsyncResponse, the other takes an invoice-number request and returns an untyped Response.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.SendEmailByInvoiceNoRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

public interface InvoiceSendEmailService {


    BaseAsyncResponse sendEInvoiceEmail(SendEinvoiceEmailRequest request);

    Response sendEmailByInvoiceNo(SendEmailByInvoiceNoRequest request);

}
