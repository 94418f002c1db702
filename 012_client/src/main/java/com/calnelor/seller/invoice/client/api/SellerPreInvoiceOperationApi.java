/*
 * Declares the HTTP contract for seller pre-invoice operations as a Spring MVC interface with
 * Swagger annotations. It has three delete endpoints and one update endpoint. Every method is a
 * POST that reads a JSON request body and produces a JSON response model. Each operation lists
 * both X-Access-Token and X-Operation-Token as authorizations, so callers are documented as
 * needing both headers. The interface holds no state and imposes no call order. An implementing
 * class or a client proxy supplies the behaviour, so the shared paths and models here must stay in
 * step on both sides.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceUpdatesResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * SellerPreInvoice
 */
public interface SellerPreInvoiceOperationApi {

    /**
     * 批量删除预制发票
     *
     * 
     */
    @SuppressWarnings({"MVCPathVariableInspection", "RequestMappingValueInspection"})
    @ApiOperation(value = "批量删除预制发票", notes = "", response = PreInvoiceDeleteResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PreInvoiceDeleteResponse.class)})
    @RequestMapping(value = "/delete",
            produces = MediaType.APPLICATION_JSON_VALUE,
            method = RequestMethod.POST)
    PreInvoiceDeleteResponse deletePreInvoice(@ApiParam(value = "待删除预制发票信息", required = true) @RequestBody PreInvoiceDeleteRequest request);


    @ApiOperation(value = "批量删除预制发票", notes = "", response = PreInvoiceDeleteResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = PreInvoiceDeleteResponse.class) })
    @RequestMapping(value = "preInvoice/deleteByBatchNo",
        produces = MediaType.APPLICATION_JSON_VALUE, 
        method = RequestMethod.POST)
    PreInvoiceDeleteResponse deletePreInvoiceBy(@ApiParam(value = "待删除预制发票信息", required = true) @RequestBody PreInvoiceDeleteRequest request);

    /**
     * 完全匹配单据后批量删除其下预制发票
     *
     * 
     */
    @ApiOperation(value = "完全匹配单据后批量删除其下预制发票", notes = "", response = PreInvoiceDeleteResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PreInvoiceDeleteResponse.class)})
    @RequestMapping(value = "/deleteAfterBillMatched",
            produces = MediaType.APPLICATION_JSON_VALUE,
            method = RequestMethod.POST)
    PreInvoiceDeleteResponse deletePreInvoiceAfterBillMatched(@ApiParam(value = "待删除预制发票信息", required = true) @RequestBody SellerPreInvoiceDeleteRequest request);


    /**
     * 根据预制发票ID更新预制发票信息
     *
     * 
     */
    @ApiOperation(value = "根据预制发票 ID 更新预制发票信息", notes = "", response = PreInvoiceUpdatesResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "成功", response = PreInvoiceUpdatesResponse.class)})
    @RequestMapping(value = "/updateById",
            produces = MediaType.APPLICATION_JSON_VALUE,
            method = RequestMethod.POST)
    PreInvoiceUpdatesResponse updateProInvoicesById(@ApiParam(value = "更新预制发票信息", required = true) @RequestBody List<UpdatePreInvoicesRequest> requests);
}
