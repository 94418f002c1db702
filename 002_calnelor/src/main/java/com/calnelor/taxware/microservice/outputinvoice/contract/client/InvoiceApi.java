/*
 * Declares a Spring Cloud OpenFeign client. Spring builds the implementation, and callers inject
 * the interface. Each of the five methods POSTs its request object as a JSON body to one path
 * under the URL from taxware.output-invoice.url, then maps the JSON reply to the matching response
 * type. Unset request fields are left out of the body, because each model carries NON_NULL
 * inclusion.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.client;

import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDFRequest;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDFResponse;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceRequest4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceRequest4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.Print4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.Print4Response;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The tax device's output-invoice routes (make out, print, abandon, next invoice number, PDF).
 * The device answers at the URL set in taxware.output-invoice.url.
 */
@FeignClient(name = "taxware-output-invoice", url = "${taxware.output-invoice.url}")
public interface InvoiceApi {

    /**
     * The body carries the pre-invoices to make out, the device and terminal ids, and the next
     * invoice code and number to confirm.
     */
    @PostMapping("/invoice/make4")
    MakeInvoiceResponse4 invoiceMake4Post(@RequestBody MakeInvoiceRequest4 body);

    /**
     * The body names the invoices to print, with the print type and the device and terminal ids.
     */
    @PostMapping("/invoice/print4")
    Print4Response invoicePrint4Post(@RequestBody Print4Request body);

    /**
     * The body identifies the invoice to abandon by code, number and serial number.
     */
    @PostMapping("/invoice/invalid4")
    InvalidInvoiceResponse4 invoiceInvalid4Post(@RequestBody InvalidInvoiceRequest4 body);

    /**
     * Asks the device for its next invoice number; the reply gives a serial number with the head.
     */
    @PostMapping("/invoice/getNextInvoiceNo4")
    GetNextInvoiceNo4Response invoiceGetNextInvoiceNo4Post(@RequestBody GetNextInvoiceNo4Request body);

    /**
     * Sends the invoice list with head and mi for PDF generation.
     */
    @PostMapping("/invoice/generatePDF")
    GeneratePDFResponse invoiceGeneratePDFPost(@RequestBody GeneratePDFRequest body);
}
