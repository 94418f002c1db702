/*
 * Declares the maintenance endpoints for invoices and pre-invoices. They cover backfilling a
 * pre-invoice and validating that backfill, listing invoices and pre-invoices by filter
 * conditions, unlocking a pre-invoice, and handling failed issuing either by business number or by
 * pre-invoice id. Every method is a Spring MVC POST under /operationsManage that reads a JSON body
 * and produces JSON, and Swagger documents each under the OperationsManageApi tag. Unlike
 * InvoiceOperationApi, no authorization scheme is declared on any of these endpoints. The
 * interface holds no state and imposes no call order.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.maintenance.model.FiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.MakeFailPreInvoiceProcessRequest;
import com.calnelor.seller.invoice.client.model.MakeFailProcessRequest;
import com.calnelor.seller.invoice.client.model.OperationUnlockRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceBackFillRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryOperationResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceOperationQueryResult;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * No class-level request mapping is declared, so each method repeats the /operationsManage prefix
 * in its own path.
 */
@Api(value = "operationsManage", description = "运维管理api")
public interface OperationsManageApi {
    /**
     * Backfills a pre-invoice from a PreInvoiceBackFillRequest. The same request type goes to
     * preInvoiceBackFillValid, so a caller can validate the identical payload before sending it
     * here.
     */
    @ApiOperation(
            value = "回填发票",
            notes = "",
            response = Response.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/operationsManage/preInvoiceBackFill",
            produces = "application/json",
            method = RequestMethod.POST)
    Response preInvoiceBackFill(@ApiParam(value = "预制发票回填信息", required = true)
                                @RequestBody PreInvoiceBackFillRequest request);

    /**
     * Filters invoices using a SellerInvoiceQueryByConditionRequest; the method signature returns
     * SellerInvoiceQueryOperationResponse to callers.
     */
    @ApiOperation(
            value = "查询发票",
            notes = "",
            response = SellerInvoiceQueryResponse.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class) })
    @RequestMapping(value = "/operationsManage/queryInvoiceList",
            produces = "application/json",
            method = RequestMethod.POST)
    SellerInvoiceQueryOperationResponse queryInvoiceList(@ApiParam("发票查询请求") @RequestBody SellerInvoiceQueryByConditionRequest request);

    /**
     * Validates pre-invoice backfill data without the plain Response of preInvoiceBackFill. It
     * returns a PreviewInvoiceResponse so the caller gets an invoice preview back.
     */
    @ApiOperation(
            value = "回填发票验证",
            notes = "",
            response = PreviewInvoiceResponse.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PreviewInvoiceResponse.class) })
    @RequestMapping(value = "/operationsManage/preInvoiceBackFillValid",
            produces = "application/json",
            method = RequestMethod.POST)
    PreviewInvoiceResponse preInvoiceBackFillValid(@ApiParam(value = "预制发票回填信息", required = true)
                                                   @RequestBody PreInvoiceBackFillRequest request);


    /**
     * Lists pre-invoices by taking the generic FiltersConditionRequest from the maintenance model
     * instead of an invoice-specific query type, and returns a
     * SellerPreInvoiceOperationQueryResult.
     */
    @ApiOperation(
            value = "查询预制发票",
            notes = "",
            response = SellerInvoiceQueryResponse.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class) })
    @RequestMapping(value = "/operationsManage/queryPreInvoiceList",
            produces = "application/json",
            method = RequestMethod.POST)
    SellerPreInvoiceOperationQueryResult queryPreInvoiceList(@ApiParam("预制发票查询请求") @RequestBody FiltersConditionRequest request);

    /**
     * Unlocks a pre-invoice described by an OperationUnlockRequest; the path is spelled
     * unLockPreInovice, and callers must use exactly that spelling to reach it.
     */
    @ApiOperation(
            value = "解锁预制发票",
            notes = "",
            response = Response.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/operationsManage/unLockPreInovice",
            produces = "application/json",
            method = RequestMethod.POST)
    Response unLockPreInovice(@ApiParam("解锁预制发票") @RequestBody OperationUnlockRequest request);


    /**
     * Handles failed issuing keyed by a business bill number in MakeFailProcessRequest, mapped to
     * /releaseFailBillNo.
     */
    @ApiOperation(
            value = "开票失败处理",
            notes = "",
            response = Response.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/operationsManage/releaseFailBillNo",
            produces = "application/json",
            method = RequestMethod.POST)
    Response makeFailProcess(@ApiParam("业务单号") @RequestBody MakeFailProcessRequest request);


    /**
     * Shares its summary with makeFailProcess but is keyed by pre-invoice id through
     * MakeFailPreInvoiceProcessRequest and mapped to /releaseFailPreInvoice, so the two are told
     * apart only by path and request type.
     */
    @ApiOperation(
            value = "开票失败处理",
            notes = "",
            response = Response.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/operationsManage/releaseFailPreInvoice",
            produces = "application/json",
            method = RequestMethod.POST)
    Response makeFailProcessByPreInvoice(@ApiParam("预制发票id") @RequestBody MakeFailPreInvoiceProcessRequest request);


    /**
     * Takes the same MakeFailPreInvoiceProcessRequest as makeFailProcessByPreInvoice, but its
     * summary says it turns a failed issuing back into the awaiting-issue state, on its own path
     * /processMakeOutFail.
     */
    @ApiOperation(
            value = "处理开票失败成待开票",
            notes = "",
            response = Response.class,
            tags={"OperationsManageApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/operationsManage/processMakeOutFail",
            produces = "application/json",
            method = RequestMethod.POST)
    Response processMakeOutFail(@ApiParam("预制发票id") @RequestBody MakeFailPreInvoiceProcessRequest request);


}
