/*
 * Serves invoice attachment operations under /ms/api/v1/invoice: saving an uploaded attachment,
 * fetching an attachment and fetching its download information. Each method takes its request from
 * the JSON body and returns the attachment service's Response unchanged. Validation and error
 * reporting therefore come from that service. No per-method route is declared in this class.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.InvoiceAttachmentApi;
import com.calnelor.seller.invoice.client.model.MsInvoiceAttachmentQueryRequest;
import com.calnelor.seller.invoice.client.model.MsUploadAttachment;
import com.calnelor.seller.invoice.service.SellerInvoiceAttachmentService;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice")
public class SellerInvoiceAttachmentController extends BaseController implements InvoiceAttachmentApi {
    @Autowired
    private SellerInvoiceAttachmentService sellerInvoiceAttachmentService;

    @Override
    public Response saveAttachment(@RequestBody MsUploadAttachment uploadAttachment) {
        return sellerInvoiceAttachmentService.save(uploadAttachment);
    }

    @Override
    public Response getAttachment(@RequestBody MsInvoiceAttachmentQueryRequest invoiceAttachmentQueryRequest) {
        return sellerInvoiceAttachmentService.getAttachment(invoiceAttachmentQueryRequest);
    }

    @Override
    public Response getDownloadInfo(@RequestBody MsInvoiceAttachmentQueryRequest invoiceAttachmentQueryRequest) {
        return sellerInvoiceAttachmentService.getDownloadInfo(invoiceAttachmentQueryRequest);
    }
}
