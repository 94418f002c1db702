/*
 * Declares the Spring MVC request mappings for a group of invoice void-bill operations, with
 * Swagger annotations that only document them. Every operation is a POST under a relative
 * "invoice/" path and produces JSON. Each is described as returning
 * InvSellerInvoiceVoidBillResponse, with a single documented 200 outcome. Four operations bind a
 * JSON request body of their own model type, while writeBillCheck takes no input. The interface
 * holds no state and fixes no call order; an implementing controller supplies all behaviour.
 */
package com.calnelor.seller.invoice.app.api;

import com.calnelor.seller.invoice.app.model.CancelApplyBillRequest;
import com.calnelor.seller.invoice.app.model.InvSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.app.model.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.app.model.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.app.model.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.app.model.SellerInvoiceEditVoidBillRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Every operation lists X-Access-Token and X-Operation-Token as Swagger authorizations and carries
 * the SellerAuditVoidBill tag, so all five appear as one group in the generated docs; these
 * annotations describe the headers but do not enforce them.
 */
public interface FiberRemodelSellerAuditApi {
    /**
     * Binds the whole request body to InvSellerInvoiceVoidBillRequest; the response is declared
     * with the raw type, so callers see its payload untyped.
     */
    @ApiOperation(value = "提交发票作废申请单", notes = "", response = InvSellerInvoiceVoidBillResponse.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerAuditVoidBill"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/submitVoidApplyBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse submitVoidApplyBill(@RequestBody InvSellerInvoiceVoidBillRequest body);


    /**
     * Takes SellerInvoiceEditVoidBillRequest, a different body model from the submit call, but
     * answers with the same raw response type.
     */
    @ApiOperation(value = "修改发票申请单", notes = "", response = InvSellerInvoiceVoidBillResponse.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerAuditVoidBill"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/editVoidApplyBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse editVoidApplyBill(@RequestBody SellerInvoiceEditVoidBillRequest body);


    /**
     * The only operation whose response is parameterised, with QueryInvoiceVoidBillInfo as
     * payload; its body carries just the invoice id.
     */
    @ApiOperation(value = "查看发票申请单详情", notes = "", response = InvSellerInvoiceVoidBillResponse.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerAuditVoidBill"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/queryApplyVoidBillInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(@RequestBody QuerySellerInvoiceVoidBillRequest body);

    /**
     * Its CancelApplyBillRequest body carries conditions, an all-selected flag, include and
     * exclude id lists, and a reason.
     */
    @ApiOperation(value = "取消发票申请", notes = "", response = InvSellerInvoiceVoidBillResponse.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerAuditVoidBill"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/cancelApplyBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse cancelApplyBill(@RequestBody CancelApplyBillRequest body);

    /**
     * Declares no parameters, so Spring binds nothing from the request and the result rests on
     * what the implementation reads elsewhere.
     */
    @ApiOperation(value = "是否填写申请单判断", notes = "", response = InvSellerInvoiceVoidBillResponse.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerAuditVoidBill"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvSellerInvoiceVoidBillResponse.class)})
    @RequestMapping(value = "invoice/writeBillCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvSellerInvoiceVoidBillResponse writeBillCheck();
}
