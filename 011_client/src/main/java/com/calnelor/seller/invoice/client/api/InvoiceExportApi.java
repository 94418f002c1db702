package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SearchModelResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 查询导出
 */
@Api(value = "invoice", description = "the invoice API")
public interface InvoiceExportApi {

    /**
     * 由发票查询条件获取searchModel
     */
    @ApiOperation(value = "由查询条件获取searchModel", notes = "", response = SearchModelResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"Export"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SearchModelResponse.class)})
    @RequestMapping(value = "/export/getSearchModelResponse",
            produces = MediaType.APPLICATION_JSON_VALUE,
            method = RequestMethod.POST)
    SearchModelResponse getSearchModelResponse(@ApiParam(value = "发票查询请求") @RequestBody AbandonInvoiceCheckRequest request);

    /**
     * 由预制发票查询条件获取searchModel
     */
    @ApiOperation(value = "由查询条件获取searchModel", notes = "", response = SearchModelResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"Export"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SearchModelResponse.class)})
    @RequestMapping(value = "/export/getPreInvoiceSearchModelResponse",
            produces = MediaType.APPLICATION_JSON_VALUE,
            method = RequestMethod.POST)
    SearchModelResponse getPreInvoiceSearchModelResponse(@ApiParam(value = "发票查询请求") @RequestBody PreInvoiceRequest request);

}
