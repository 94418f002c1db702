/*
 * Implements FiberRemodelSellerAuditApi by forwarding each void application request to
 * FiberRemodelSellerAuditService and returning that service's response unchanged. Routes, HTTP
 * methods and Swagger metadata come from the interface's annotations, so this class holds only the
 * delegation. To add an operation, declare it on the interface first.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.controller.api.FiberRemodelSellerAuditApi;
import com.calnelor.seller.invoice.models.CancelApplyBillRequest;
import com.calnelor.seller.invoice.models.CheckWriteInvoiceRequest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.models.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.SellerInvoiceEditVoidBillRequest;
import com.calnelor.seller.invoice.service.fiber.FiberRemodelSellerAuditService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@ApiV1SellerInvoice
public class FiberRemodelSellerAuditController implements FiberRemodelSellerAuditApi {

    /**
     * The only collaborator: every endpoint maps one-to-one onto the service method with the same
     * name.
     */
    @Autowired
    private FiberRemodelSellerAuditService remodelSellerAuditService;

    @Override
    public InvSellerInvoiceVoidBillResponse submitVoidApplyBill(@RequestBody InvSellerInvoiceVoidBillRequest request) {
        return remodelSellerAuditService.submitVoidApplyBill(request);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse editVoidApplyBill(@RequestBody SellerInvoiceEditVoidBillRequest request) {
        return remodelSellerAuditService.editVoidApplyBill(request);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(@RequestBody QuerySellerInvoiceVoidBillRequest request) {
        // Keeps the interface's generic type, so the QueryInvoiceVoidBillInfo payload type reaches
        // the caller unchanged.
        return remodelSellerAuditService.queryApplyVoidBillInfo(request);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse cancelApplyBill(@RequestBody CancelApplyBillRequest request) {
        return remodelSellerAuditService.cancelApplyBill(request);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse writeBillCheck(@RequestBody CheckWriteInvoiceRequest request) {
        // Returns the service's judgment directly, with no further check added here.
        return remodelSellerAuditService.writeBillCheck(request);
    }
}
