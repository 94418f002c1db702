/*
 * Declares four JSON POST endpoints, mapped with @PostMapping at the root path. They deliver
 * results for pre-invoices and red-letter information, and one lets an operator re-send invoice
 * data manually. Each returns the framework Response and documents only the x-access-token
 * authorization, while the other interfaces here also list an operation token. Two of the four
 * calls take the same SuccRedPreInvoiceRequest, so only the path tells the server whether it is a
 * pre-invoice success or an import notification.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.collaborative.SendRequestModel;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Api(value = "CollaborativeApi", description = "the CollaborativeApi API")
public interface CollaborativeApi {

    /**
     * Reports a failure to build a pre-invoice during automatic issuing from a document; the
     * details arrive in FailPreInvoiceRequest.
     */
    @ApiOperation(value = "单据自动开具生成预制发票失败下发",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CollaborativeApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = Response.class)})
    @PostMapping(value = "/deliveryFailAutoMakeOutPreInvoice",
            produces = "application/json")
    Response deliveryFailAutoMakeOutPreInvoice(@ApiParam(value = "请求体", required = true) @RequestBody FailPreInvoiceRequest body);


    @ApiOperation(value = "申请红字信息预制发票成功下发",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CollaborativeApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = Response.class)})
    @PostMapping(value = "/deliverySuccRedPreInvoice",
            produces = "application/json")
    Response deliverySuccRedPreInvoice(@ApiParam(value = "请求体", required = true) @RequestBody SuccRedPreInvoiceRequest body);

    /**
     * It has the same body type and response as deliverySuccRedPreInvoice; only the path
     * /importSuccRedNotification marks the imported case.
     */
    @ApiOperation(value = "导入红字信息成功下发",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CollaborativeApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = Response.class)})
    @PostMapping(value = "/importSuccRedNotification",
            produces = "application/json")
    Response importSuccRedNotification(@ApiParam(value = "请求体", required = true) @RequestBody SuccRedPreInvoiceRequest body);


    /**
     * Takes a SendRequestModel rather than the notification types, because it re-sends data on
     * demand instead of reporting an outcome.
     */
    @ApiOperation(value = "手动下发发票数据",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CollaborativeApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = Response.class)})
    @PostMapping(value = "/retrySendCooperation",
            produces = "application/json")
    Response retrySendCooperation(@ApiParam(value = "请求体", required = true) @RequestBody SendRequestModel body);

}
