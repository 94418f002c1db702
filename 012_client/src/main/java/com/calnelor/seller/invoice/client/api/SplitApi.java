/*
 * Declares the HTTP contract for splitting pre-invoice requests: submitting split requests for
 * issuing, previewing one split, querying a split's result, and receiving the split engine's
 * result callback. All four are POST operations under /split that bind the JSON body to a model
 * and answer with JSON. The preview returns the platform's generic Response wrapping a list of
 * UnIssuedPreinvoice rather than a split-specific response type. A callback-mode result reaches
 * this service through the callback endpoint, while querySplitResult lets a caller ask for a
 * result directly.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.SplitCallbackRequest;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;
import com.calnelor.seller.invoice.client.model.open.v2.pre.UnIssuedPreinvoice;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The first three operations declare the lowercase x-access-token scheme. HTTP header names are
 * case-insensitive, so this names the same header as X-Access-Token in SplitAndMakeOutInvoiceApi.
 * The callback operation declares no authorization scheme at all, and its body parameter is not
 * marked required.
 */
@Api(value = "Invoice", description = "the Invoice API")
public interface SplitApi {

    /**
     * The body is a JSON array, so several split requests go in one call and come back as a single
     * SplitPreInvoiceResponse.
     */
    @ApiOperation(value = "拆票开具", notes = "", response = SplitPreInvoiceResponse.class, authorizations = {
            @Authorization(value = "x-access-token")}, tags = {"Split",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SplitPreInvoiceResponse.class)})
    @RequestMapping(value = "/split/pre-invoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    SplitPreInvoiceResponse splitAndMakeOut(@ApiParam(value = "拆票请求", required = true) @RequestBody List<SplitPreInvoiceRequest> splitPreInvoiceRequestList);

    /**
     * Unlike splitAndMakeOut, this body binds to one SplitPreInvoiceRequest object, not an array.
     * The result is the list of unissued pre-invoices inside the generic Response wrapper.
     */
    @ApiOperation(value = "拆票预览", notes = "", response = SplitPreInvoiceResponse.class, authorizations = {
            @Authorization(value = "x-access-token")}, tags = {"Split",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SplitPreInvoiceResponse.class)})
    @RequestMapping(value = "/split/pre-invoice-view",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<List<UnIssuedPreinvoice>> splitView(@ApiParam(value = "拆票请求", required = true) @RequestBody SplitPreInvoiceRequest splitPreInvoiceRequestList);

    /**
     * Uses the same request and response models as
     * SplitAndMakeOutInvoiceApi.pollingMakeOutResponse, so both endpoints report a split's status
     * in the same shape.
     */
    @ApiOperation(value = "查询拆票结果", notes = "", response = MsPollingSplitAndMakeOutResponse.class, authorizations = {
            @Authorization(value = "x-access-token")}, tags = {"Split",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsPollingSplitAndMakeOutResponse.class)})
    @RequestMapping(value = "/split/query-split-result",
            produces = {"application/json"},
            method = RequestMethod.POST)
    MsPollingSplitAndMakeOutResponse querySplitResult(@ApiParam(value = "查询请求", required = true) @RequestBody MsPollingSplitAndMakeOutRequest msPollingSplitAndMakeOutRequest);

    /**
     * The split engine posts the result of a callback-mode split here: result.data holds the
     * SplitCallbackData (txId, the result file's URL, compress) as JSON.
     */
    @ApiOperation(value = "拆票结果回调", notes = "", response = SplitCallbackResponse.class, tags = {"Split",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SplitCallbackResponse.class)})
    @RequestMapping(value = "/split/result-callback",
            produces = {"application/json"},
            method = RequestMethod.POST)
    SplitCallbackResponse splitResultCallback(@ApiParam(value = "结果参数") @RequestBody SplitCallbackRequest splitCallbackRequest);

}
