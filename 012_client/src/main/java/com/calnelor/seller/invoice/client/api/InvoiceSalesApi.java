/*
 * Declares the HTTP contract for reading invoices tied to sales documents: each method is a POST
 * that takes one JSON request body and returns JSON, mapped with Spring's request annotations and
 * described for Swagger. Lookups run both ways. Sale item ids, batch numbers, bill ids,
 * pre-invoice ids, invoice ids, or invoice code and number lead to invoices, and invoice
 * parameters lead back to sale item ids. Two methods cover matching between bills and invoices,
 * one removes that link, and one fetches line details for a red confirmation's smart-combined
 * invoices. The methods share no state and need no call order; every operation lists an access
 * token and an operation token scheme.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.InvoiceAndPreInvoiceResult;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByBillIdRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeToRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesResponse;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QuerySalesMatchInvoicesRequest;
import com.calnelor.seller.invoice.client.model.QuerySmartMatchInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceBillDetachRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceDetailVo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.IssueResult;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.QueryInvoicesByPreIdsRequest;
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
 * Swagger groups the interface under the name invoiceSales, but each operation sets its own tag:
 * InvoiceSales for the lookups, and SellerInvoice or InvoiceOperation for the last three.
 */
@Api(value = "invoiceSales", description = "the invoiceSales API")
public interface InvoiceSalesApi {

    @ApiOperation(value = "通过明细id获取发票列表", notes = "", response = QueryInvoicesBySaleItemIdsResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesBySaleItemIdsResponse.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesBySaleItemIds",
        produces = { "application/json" },
        method = RequestMethod.POST)
    QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleItemIds(@ApiParam(value = "单据明细id列表参数" ,required=true ) @RequestBody QueryInvoicesBySaleItemIdsRequest request);


    /**
     * Returns both issued invoices and pre-invoices for a batch number inside the generic
     * Response. Swagger is given only the raw Response class, so the generated docs do not show
     * the InvoiceAndPreInvoiceResult payload type.
     */
    @ApiOperation(value = "根据批次号查询发票&预制发票List", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回发票列表List", response = Response.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesByBatchNoList",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response<InvoiceAndPreInvoiceResult> queryInvoicesByBatchNoList(@ApiParam(value = "根据订单明细批次号查询发票" ,required=true ) @RequestBody QueryInvoicesByBatchNoRequest request);


    /**
     * Clients over HTTP use the path queryInvoicesByBillId, while Java callers use the method name
     * queryInvoicesBySaleBillId. The result type is shared with the sale item id lookup, so the
     * same code can handle both.
     */
    @ApiOperation(value = "通过业务单id获取发票列表", notes = "", response = QueryInvoicesBySaleItemIdsResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesBySaleItemIdsResponse.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesByBillId",
        produces = { "application/json" },
        method = RequestMethod.POST)
    QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleBillId(@ApiParam(value = "单据明细id列表参数" ,required=true ) @RequestBody QueryInvoicesByBillIdRequest request);

    /**
     * Looks up invoices by pre-invoice ids, with the request and result taken from the open v2
     * invoice model. The Java signature returns Response wrapping IssueResult, and that is what a
     * caller of this method receives.
     */
    @ApiOperation(value = "通过预制发票id获取发票列表", notes = "", response = QueryInvoicesBySaleItemIdsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesBySaleItemIdsResponse.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesByPreIdList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<IssueResult>  queryInvoicesByPreIdList(@ApiParam(value = "预制发票id列表参数" ,required=true ) @RequestBody QueryInvoicesByPreIdsRequest request);

    /**
     * Runs the reverse of the sale item lookup: given invoice query parameters, it returns the
     * sale item ids linked to those invoices.
     */
    @ApiOperation(value = "通过发票参数获取单据明细列表", notes = "", response = QuerySaleItemIdsByInvoiceResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回单据明细列表", response = QuerySaleItemIdsByInvoiceResponse.class) })
    @RequestMapping(value = "/invoiceSales/querySaleItemIdsByInvoice",
        produces = { "application/json" },
        method = RequestMethod.POST)
    QuerySaleItemIdsByInvoiceResponse querySaleItemIdsByInvoice(@ApiParam(value = "发票查询参数" ,required=true ) @RequestBody QuerySaleItemIdsByInvoiceRequest request);


    /**
     * Fetches invoices by their own ids; this response type is also reused by the two code and
     * number lookups below.
     */
    @ApiOperation(value = "通过发票id获取发票列表", notes = "", response = QueryInvoicesByIdsResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesByIdsResponse.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesByIds",
        produces = { "application/json" },
        method = RequestMethod.POST)
    QueryInvoicesByIdsResponse queryInvoicesByIds(@ApiParam(value = "发票ids列表参数" ,required=true ) @RequestBody QueryInvoicesByIdsRequest request);

    /**
     * Matches invoices on code and number only. The Java method is named queryInvoicesByICodeAndNo
     * and the path is queryInvoicesByCodeAndNo, so renaming either one changes what its callers
     * must use.
     */
    @ApiOperation(value = "通过发票号码和代码获取发票列表", notes = "", response = QueryInvoicesByIdsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesByIdsResponse.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesByCodeAndNo",
            produces = { "application/json" },
            method = RequestMethod.POST)
    QueryInvoicesByIdsResponse queryInvoicesByICodeAndNo(@ApiParam(value = "发票ids列表参数" ,required=true ) @RequestBody QueryInvoicesByNoAndCodeRequest request);

    /**
     * Widens the previous lookup: an invoice matches when either its own code and number or its
     * original invoice code and number fit the request. This lets a caller also reach invoices
     * that record the requested invoice as their original.
     */
    @ApiOperation(value = "通过发票号码和代码或原发票号码和代码获取发票列表", notes = "", response = QueryInvoicesByIdsResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesByIdsResponse.class) })
    @RequestMapping(value = "/invoiceSales/queryInvoicesByCodeAndNoOrOrigCodeAndNo",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    QueryInvoicesByIdsResponse queryInvoicesByCodeAndNoOrOrigCodeAndNo(@ApiParam(value = "发票ids列表参数" ,required=true ) @RequestBody QueryInvoicesByNoAndCodeToRequest request);

    /**
     * 获取业务单已匹配发票集合
     */
    @ApiOperation(value = "获取业务单已匹配发票集合", notes = "", response = QueryInvoicesResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "InvoiceSales" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesResponse.class) })
    @RequestMapping(value = "/invoiceSales/querySalesMatchInvoicesByPage",
        produces = { "application/json" },
        method = RequestMethod.POST)
    QueryInvoicesResponse querySalesMatchInvoicesByPage(@ApiParam(value = "已匹配发票查询请求" ,required=true ) @RequestBody QuerySalesMatchInvoicesRequest request);



    /**
     * 获取业务单待匹配发票集合
     */
    @ApiOperation(value = "通过业务单匹配规则-获取待匹配发票查询", notes = "", response = SellerInvoiceQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoiceByMatchRule",
            produces = { "application/json" },
            method = RequestMethod.POST)
    SellerInvoiceQueryResponse queryInvoiceByMatchRule(@ApiParam(value = "发票查询请求") @RequestBody SellerInvoiceQueryByConditionRequest request);


    @ApiOperation(value = "通过批次号或业务单Id解除发票和单据的关系", notes = "", response = SellerInvoiceQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class) })
    @RequestMapping(value = "/invoice/detachInvoiceBillReation",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response detachInvoiceBillReation(@ApiParam(value = "业务单发票关系解除") @RequestBody SellerInvoiceBillDetachRequest request);



    /**
     * The authorization names here are written in lower case, unlike the other operations. The
     * path querySmartMatchInvoiceInfo differs from the method name
     * querySmartMatchInvoiceActualInfo, and the payload is a list of invoice detail views.
     */
    @ApiOperation(value = "查询红字确认单智能组合发票的详细明细信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token"), @Authorization(value = "x-operation-token")
    }, tags={  "InvoiceOperation"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/querySmartMatchInvoiceInfo",
            produces = {  "application/json" },
            method = RequestMethod.POST)
    Response<List<SellerInvoiceDetailVo>> querySmartMatchInvoiceActualInfo(@ApiParam(value = "操作请求参数", required=true) @RequestBody QuerySmartMatchInvoiceRequest request);

}
