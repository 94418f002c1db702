/*
 * Answers invoice type queries sent by POST to /configSystem/queryInvoiceType. It asks
 * ConfigSystemService for the types and converts that client-model response into the app-level
 * QueryInvoiceTypeResponse with BeanMapper.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1ConfigSystem;
import com.calnelor.seller.config.app.model.ConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.app.model.QueryInvoiceTypeResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;
import com.calnelor.seller.config.system.service.ConfigSystemService;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1ConfigSystem
public class ConfigSystemController extends BaseAppController {
    
    /**
     * The only dependency; it supplies the invoice type list.
     */
    @Autowired
    private ConfigSystemService configSystemService;

    /**
     * The Swagger metadata documents the x-access-token authorization and the 200 response; the
     * RequestMapping limits the endpoint to POST with JSON output.
     */
    @ApiOperation(value = "查询发票类型", notes = "", response = QueryInvoiceTypeResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags = {"SellerConfigSystem"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询发票类型响应", response = QueryInvoiceTypeResponse.class)})
    @RequestMapping(value = "/configSystem/queryInvoiceType",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryInvoiceTypeResponse queryInvoiceType(@ApiParam(value = "查询发票类型", required = true) @RequestBody ConfigQueryInvoiceTypeRequest request) {
        // The app request is mapped property by property onto the client-model request type.
        MsConfigQueryInvoiceTypeRequest destinationRequest = new MsConfigQueryInvoiceTypeRequest();
        BeanMapper.copy(request, destinationRequest );
        // The invoice types come from a service call that takes no arguments.
        MsQueryInvoiceTypeResponse msResponse = configSystemService.queryInvoiceType();
        QueryInvoiceTypeResponse response = new QueryInvoiceTypeResponse();
        // The service response's properties are copied onto a new app-level response, so the
        // client receives QueryInvoiceTypeResponse rather than the internal type.
        BeanMapper.copy(msResponse, response);
        return response;
    }
}
