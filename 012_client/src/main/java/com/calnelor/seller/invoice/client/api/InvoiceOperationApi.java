/*
 * Declares the HTTP contract for three invoice actions a business system starts: return,
 * red-letter reversal or void of an invoice; cancelling such an action; and updating invoice line
 * details. Each method is a Spring MVC POST that reads a JSON request body and produces JSON. The
 * Swagger annotations only document each endpoint, its InvoiceOperation tag and the x-access-token
 * and x-operation-token authorizations it names. The methods share no state and impose no call
 * order.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelResponse;
import com.calnelor.seller.invoice.client.model.InvoiceOperationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationResponse;
import com.calnelor.seller.invoice.client.model.UpdateInvoiceDetailRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 发票操作
 * 红冲、作废、明细更新 API
 */
@Api(value = "Invoice Operation", description = "业务系统发起发票操作")
public interface InvoiceOperationApi {

    /**
     * Takes an InvoiceOperationRequest on POST /red-or-abandon and returns an
     * InvoiceOperationResponse; return, reversal and void all use this single path, so the path
     * cannot tell them apart and the request must carry which one is meant.
     */
    @ApiOperation(value = "发票退回/红冲/作废",
            notes = "",
            response = InvoiceOperationResponse.class,
            authorizations = {@Authorization(value = "x-access-token"),
                    @Authorization(value = "x-operation-token")},
            tags = "InvoiceOperation")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "统一返回", response = InvoiceOperationResponse.class)})
    @RequestMapping(value = "/red-or-abandon",
        produces = "application/json",
        method = RequestMethod.POST)
    InvoiceOperationResponse redOrAbandonInvoice(@ApiParam(value = "操作请求参数", required = true) @RequestBody InvoiceOperationRequest request);

    /**
     * Counterpart that cancels a return, reversal or void on POST /cancel-red-or-abandon, using
     * its own InvoiceOperationCancelRequest and InvoiceOperationCancelResponse types.
     */
    @ApiOperation(value = "发票退回/红冲/作废取消",
            notes = "",
            response = InvoiceOperationCancelResponse.class,
            authorizations = {@Authorization(value = "x-access-token"),
                    @Authorization(value = "x-operation-token")},
            tags = "InvoiceOperation")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = InvoiceOperationCancelResponse.class)})
    @RequestMapping(value = "/cancel-red-or-abandon",
            produces = "application/json",
            method = RequestMethod.POST)
    InvoiceOperationCancelResponse cancelRedOrAbandonInvoice(@ApiParam(value = "退回取消操作请求参数", required = true) @RequestBody InvoiceOperationCancelRequest request);

    /**
     * Updates invoice detail lines on POST /update/details and returns the framework's generic
     * Response rather than a dedicated response type.
     */
    @ApiOperation(value = "发票明细更新",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token"),
                    @Authorization(value = "x-operation-token")},
            tags = "InvoiceOperation")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/update/details",
            produces = "application/json",
            method = RequestMethod.POST)
    Response updateInvoiceItem(@ApiParam(value = "退回取消操作请求参数", required = true) @RequestBody UpdateInvoiceDetailRequest request);

}
