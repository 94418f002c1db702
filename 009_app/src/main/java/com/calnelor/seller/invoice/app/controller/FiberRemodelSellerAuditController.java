/*
 * Exposes the invoice-void operations as local endpoints and forwards each request to the remote
 * invoice service through the injected Feign client, returning that client's response. The
 * controller and the client implement the same API interface, so each method passes its body to
 * the client method of the same name. No state is kept beyond the injected client.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.seller.invoice.app.client.FiberRemodelSellerAuditClient;
import com.calnelor.seller.invoice.app.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.client.api.FiberRemodelSellerAuditApi;
import com.calnelor.seller.invoice.client.model.CancelApplyBillRequest;
import com.calnelor.seller.invoice.client.model.CheckWriteInvoiceRequest;
import com.calnelor.seller.invoice.client.model.InvSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.client.model.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceEditVoidBillRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发票作废接口
 *
 */
@ApiV1SellerInvoice
public class FiberRemodelSellerAuditController implements FiberRemodelSellerAuditApi {

    /**
     * Spring injects the Feign proxy here, and every method below depends on it, so any error from
     * the remote call reaches the caller through these methods.
     */
    @Autowired
    private FiberRemodelSellerAuditClient remodelSellerAuditClient;

    @Override
    public InvSellerInvoiceVoidBillResponse submitVoidApplyBill(
            @RequestBody InvSellerInvoiceVoidBillRequest body) {

        return remodelSellerAuditClient.submitVoidApplyBill(body);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse editVoidApplyBill(
           @RequestBody SellerInvoiceEditVoidBillRequest request) {
        return remodelSellerAuditClient.editVoidApplyBill(request);
    }

    /**
     * Unlike the other methods, this one declares a type argument on its response, so the query
     * result comes back inside the generic response.
     */
    @Override
    public InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(

            @RequestBody QuerySellerInvoiceVoidBillRequest request) {

        return remodelSellerAuditClient.queryApplyVoidBillInfo(request);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse cancelApplyBill(@RequestBody CancelApplyBillRequest body){
        // No validation or null check happens here, so a null body is passed on to the client as
        // is.
        return remodelSellerAuditClient.cancelApplyBill(body);
    }

    @Override
    public InvSellerInvoiceVoidBillResponse writeBillCheck(@RequestBody CheckWriteInvoiceRequest body){
        return remodelSellerAuditClient.writeBillCheck(body);
    }


}
