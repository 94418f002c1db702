/*
 * Declares three POST routes that share the token pair and the PreInvoiceToBill tag. The batch
 * removal takes a bare id array and answers with the generic Response. The two amount queries each
 * take a request object and return their own typed response: one is keyed by business bill id and
 * the other by original detail ids.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailQueryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceResponse;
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
 * What the bill side asks of the pre-invoices (under MSApiV1SellerPreInvoiceToBill.PATH): drop the
 * pre-invoices of batches, and the amounts already made out per sales bill or per original item.
 */
@Api(value = "preInvoiceToBill", description = "the preInvoiceToBill API")
public interface PreInvoiceToBillApi {

    /**
     * The body is a bare JSON array of Long batch numbers, not an object, so a caller posts
     * something like [1001, 1002]. The reply is the generic Response, so no per-batch result is
     * typed in the docs.
     */
    @ApiOperation(value = "根据批次号作废预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"PreInvoiceToBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/deletePreInvoiceByBatchNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response deletePreInvoiceByBatchNo(@ApiParam(value = "批次号列表", required = true) @RequestBody List<Long> batchNos);

    /**
     * The route name speaks of a business bill id, but the id travels inside a
     * SellerPreInvoiceRequest body, not in the path or a query parameter. The with-tax total
     * returns in a SellerPreInvoiceResponse.
     */
    @ApiOperation(value = "按业务单id计算预制发票含税总金额", notes = "", response = SellerPreInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"PreInvoiceToBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = SellerPreInvoiceResponse.class)})
    @RequestMapping(value = "/queryAmountWithTaxTotalBySalesbillId",
            produces = {"application/json"},
            method = RequestMethod.POST)
    SellerPreInvoiceResponse queryAmountWithTaxTotalBySalesbillId(@ApiParam(value = "业务单id", required = true) @RequestBody SellerPreInvoiceRequest sellerPreInvoiceRequest);

    /**
     * The original detail ids go inside a PreInvoiceOriginalSalesDetailQueryRequest object, not as
     * a bare array as on the batch route, so a caller must wrap them. The with-tax amounts return
     * in a PreInvoiceOriginalSalesDetailResponse.
     */
    @ApiOperation(value = "按原始业务单明细id查询预制发票含税金额", notes = "", response = PreInvoiceOriginalSalesDetailResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"PreInvoiceToBill",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = PreInvoiceOriginalSalesDetailResponse.class)})
    @RequestMapping(value = "/queryAmountWithTaxTotalBySourceSalesbillItemIdList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    PreInvoiceOriginalSalesDetailResponse queryAmountWithTaxTotalBySourceSalesbillItemIdList(@ApiParam(value = "原始业务单明细id列表", required = true) @RequestBody PreInvoiceOriginalSalesDetailQueryRequest preInvoiceOriginalSalesDetailQueryRequest);
}
