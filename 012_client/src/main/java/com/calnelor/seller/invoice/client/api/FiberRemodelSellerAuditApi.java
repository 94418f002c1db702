/*
 * Declares the void-application bill routes as Spring POST mappings, each reading one request
 * object from the JSON body and replying with InvSellerInvoiceVoidBillResponse as JSON. The routes
 * share no state and the interface enforces no order among submit, edit, view, cancel and the
 * fill-in check. Every operation is grouped in Swagger under the SellerAuditVoidBill tag and lists
 * the access and operation token headers. Only the detail query fixes the response's type
 * parameter; the other four return it raw.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.CancelApplyBillRequest;
import com.calnelor.seller.invoice.client.model.CheckWriteInvoiceRequest;
import com.calnelor.seller.invoice.client.model.InvSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.client.model.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceEditVoidBillRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Void-application bills of invoices: submit, edit, view, cancel, and whether one must be filled in.
 */
public interface FiberRemodelSellerAuditApi {

    /**
     * Submits a new void application from InvSellerInvoiceVoidBillRequest; changing an existing
     * one goes through editVoidApplyBill, which takes its own request type.
     */
    @ApiOperation(value = "提交发票作废申请单", notes = ""
            , response = InvSellerInvoiceVoidBillResponse.class
            , authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}
            , tags = {"SellerAuditVoidBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/submitVoidApplyBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse submitVoidApplyBill(@RequestBody InvSellerInvoiceVoidBillRequest request);

    /**
     * Takes SellerInvoiceEditVoidBillRequest, a separate type from submission, so the fields of an
     * edit and of a new application are kept apart; the reply is the same raw envelope as
     * submission.
     */
    @ApiOperation(value = "修改发票申请单", notes = ""
            ,  response = InvSellerInvoiceVoidBillResponse.class
            , authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}
            , tags = {"SellerAuditVoidBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/editVoidApplyBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse editVoidApplyBill(@RequestBody SellerInvoiceEditVoidBillRequest request);

    /**
     * Typed as InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo>, so the detail payload
     * binds to QueryInvoiceVoidBillInfo; the annotation's response class stays raw because a class
     * literal cannot carry a type argument.
     */
    @ApiOperation(value = "查看发票申请单详情", notes = ""
            ,  response = InvSellerInvoiceVoidBillResponse.class
            , authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}
            , tags = {"SellerAuditVoidBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/queryApplyVoidBillInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(@RequestBody QuerySellerInvoiceVoidBillRequest request);

    /**
     * Cancels the application described by CancelApplyBillRequest and returns the raw envelope, so
     * any payload it carries is untyped.
     */
    @ApiOperation(value = "取消发票申请", notes = ""
            , response = InvSellerInvoiceVoidBillResponse.class
            , authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}
            , tags = {"SellerAuditVoidBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/cancelApplyBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse cancelApplyBill(@RequestBody CancelApplyBillRequest request);

    /**
     * Answers, for a CheckWriteInvoiceRequest, whether an application must be filled in; the
     * interface does not tie it to submitVoidApplyBill, so any check-before-submit order is the
     * caller's to keep.
     */
    @ApiOperation(value = "是否填写申请单判断", notes = ""
            , response = InvSellerInvoiceVoidBillResponse.class
            , authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}
            , tags = {"SellerAuditVoidBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/writeBillCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse writeBillCheck(@RequestBody CheckWriteInvoiceRequest request);
}
