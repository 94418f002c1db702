/*
 * An endpoint under /ms/api/v1/invoice/autoPdf passes a paper-invoice PDF generation request to
 * InvoicePdfService and returns its Response.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.InvoiceAutoPdfApi;
import com.calnelor.seller.invoice.client.model.AutoGeneratePDF4Request;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice/autoPdf")
public class InvoiceAutoPdfController implements InvoiceAutoPdfApi {

    @Autowired
    private InvoicePdfService invoicePdfService;

    @Override
    public Response autoGeneratePdf(@ApiParam(value = "纸票自动生成pdf") @RequestBody AutoGeneratePDF4Request request) {
        // Every call through this endpoint fixes the service's second argument to true.
        return invoicePdfService.autoGeneratePdf(request, true);
    }
}
