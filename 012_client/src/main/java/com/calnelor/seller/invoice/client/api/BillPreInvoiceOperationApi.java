/*
 * Declares one POST endpoint that takes a list of business-document ids. It returns the matching
 * pre-invoices together with their items as SellerPreInvoiceWithItemsResponse. It is the only
 * operation in this interface and is tagged SellerPreInvoice for Swagger grouping.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceWithItemsResponse;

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

@Api(value = "billPreInvoiceOperationApi", description = "the BillPreInvoiceOperationApi API")
public interface BillPreInvoiceOperationApi {


    @ApiOperation(value = "根据业务单Id查询对应预制发票详细信息", notes = "", response = SellerPreInvoiceQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"SellerPreInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = SellerPreInvoiceQueryResponse.class)})
    @RequestMapping(value = "/preInvoice/queryPreInvoiceWithItems",
            produces = "application/json",
            method = RequestMethod.POST)
    SellerPreInvoiceWithItemsResponse queryPreInvoiceWithItems(@ApiParam(value = "发票查询请求") @RequestBody List<Long> body);
}
