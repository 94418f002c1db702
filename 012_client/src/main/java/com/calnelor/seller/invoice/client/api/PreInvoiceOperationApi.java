/*
 * Declares the HTTP contract for changing pre-invoices: batch updates of red information, remark
 * edits, the red-and-void relation, detail updates and batch creation, each as a JSON POST. One
 * GET lists tenant tax numbers still waiting for all-electric online login. Return types vary
 * between raw Response, Response<Object> and OpenResponse with a typed result, so callers must
 * handle the payload per operation. The methods share no state and need no call order.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.PreInvoicesRequest;
import com.calnelor.seller.invoice.client.model.PreinvoiceRelationRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreDetailRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRemarkRequest;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.client.model.open.v2.pre.NeedOnlineTaxNoResult;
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
 * Swagger names the group preInvoiceToBill rather than after the interface. Paths sit under
 * /preInvoice, /redandinvalid, /detail, /batch and /all-electric-retry, so no single prefix covers
 * the whole interface.
 */
@Api(value = "preInvoiceToBill", description = "the preInvoiceToBill API")
public interface PreInvoiceOperationApi {

    /**
     * The body is a JSON array with one ModifyRedInfoRequest per entry, so a single call updates
     * many pre-invoices. This is the only operation here that lists just the lower-case
     * x-access-token scheme.
     */
    @ApiOperation(value = "批量更新预制发票红字信息", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/preInvoice/modifyRedInfo",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response modifyRedInfo(@ApiParam(value = "批量更新预制发票红字信息" ,required=true ) @RequestBody List<ModifyRedInfoRequest> request);


    @ApiOperation(value = "修改预制发票备注", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "修改结果", response = Response.class) })
    @RequestMapping(value = "/preInvoice/updatePreviewInvoicesRemark",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response updatePreviewInvoicesRemark(@ApiParam("更新预制发票备注请求条件") @RequestBody UpdatePreInvoicesRemarkRequest request);


    /**
     * Maps /redandinvalid/relation, outside the /preInvoice prefix. The body is a
     * PreinvoiceRelationRequest describing pre-invoice relations for red reversal and voiding.
     */
    @ApiOperation(value = "红冲作废预制发票关系", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "预制发票关系", response = Response.class) })
    @RequestMapping(value = "/redandinvalid/relation",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response redAndInvalidRelation(@ApiParam("更新预制发票备注请求条件") @RequestBody PreinvoiceRelationRequest request);

    /**
     * Returns Response<Object>, so the payload has no declared type and a caller must check what
     * it holds at runtime.
     */
    @ApiOperation(value = "更新预制发票明细", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "更新预制发票明细", response = Response.class) })
    @RequestMapping(value = "/detail/update",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<Object> updatePreDetails(@ApiParam("更新预制发票明细")
                                      @RequestBody UpdatePreDetailRequest request);

    /**
     * Creates several pre-invoices in one call from a PreInvoicesRequest mapped to /batch/save.
     * Like the detail update, its payload is typed only as Object.
     */
    @ApiOperation(value = "批量新增预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "批量新增预制发票", response = Response.class) })
    @RequestMapping(value = "/batch/save",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<Object> batchPreInvoices(@ApiParam("新增预制发票条件")
                                      @RequestBody PreInvoicesRequest request);

    /**
     * 供预警通知平台使用
     * - 查询待数电登录的租户税号
     */
    @ApiOperation(value = "查询待数电登录的租户税号", notes = "供预警通知平台使用", response = OpenResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "openInvoiceOperation" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = OpenResponse.class) })
    @RequestMapping(value = "/all-electric-retry/need-online-taxNos",
            produces = { "application/json" },
            method = RequestMethod.GET)
    OpenResponse<NeedOnlineTaxNoResult> countNeedOnlineTaxNos();

}
