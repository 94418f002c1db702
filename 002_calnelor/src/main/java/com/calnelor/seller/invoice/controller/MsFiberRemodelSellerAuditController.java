/*
 * Drives the void-apply bill workflow: submitting, editing, querying, cancelling and a write
 * check. Each endpoint forwards its request unchanged to FiberRemodelSellerAuditService and
 * returns that service's response as is. The controller adds no checks or transformations of its
 * own. Its interface comes from the controller.api package, not from the client api package used
 * by the other controllers here.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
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
import org.springframework.web.bind.annotation.RestController;

/**
 * 审批相关接口
 */
@RestController
@MsPhoenixInvoiceApi
public class MsFiberRemodelSellerAuditController extends BaseController implements FiberRemodelSellerAuditApi {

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

    /**
     * This is the only method whose response type is parameterised, here with
     * QueryInvoiceVoidBillInfo. The other four return the raw InvSellerInvoiceVoidBillResponse.
     */
    @Override
    public InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(@RequestBody QuerySellerInvoiceVoidBillRequest request) {
        return remodelSellerAuditService.queryApplyVoidBillInfo(request);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse cancelApplyBill(@RequestBody CancelApplyBillRequest request) {
        return remodelSellerAuditService.cancelApplyBill(request);
    }

    /**
     * The write check uses its own request type but shares the response type of the void-apply
     * operations, so callers read its result the same way.
     */
    @Override
    public InvSellerInvoiceVoidBillResponse writeBillCheck(@RequestBody CheckWriteInvoiceRequest request) {
        return remodelSellerAuditService.writeBillCheck(request);
    }
}
