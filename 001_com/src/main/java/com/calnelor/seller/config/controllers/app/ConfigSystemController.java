/*
 * Serves the invoice-type lookup for the config system API. The incoming web request is copied
 * into the microservice request model, the config system service is called, and its response is
 * copied field by field into the web response type returned to the client.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.MsConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigSystem;
import com.calnelor.seller.config.models.ConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.models.QueryInvoiceTypeResponse;
import com.calnelor.seller.config.services.ConfigSystemService;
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

/**
 * The class-level annotation carries the routing shared by this controller's endpoints; the only
 * handler is a POST for invoice types.
 */
@APIV1ConfigSystem
public class ConfigSystemController extends BaseAppController {


    /**
     * Injected by field rather than through the constructor.
     */
    @Autowired
    private ConfigSystemService configSystemService;


    /**
     * 查询发票类型
     *
     * @param request 发票类型查询请求
     * @return QueryInvoiceTypeResponse
     */
    @ApiOperation(value = "查询发票类型", notes = "", response = QueryInvoiceTypeResponse.class,
            authorizations = @Authorization(value = "x-access-token"), tags = {"SellerConfigSystem"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询发票类型响应", response = QueryInvoiceTypeResponse.class)})
    @RequestMapping(value = "/configSystem/queryInvoiceType",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryInvoiceTypeResponse queryInvoiceType(
            @ApiParam(value = "查询发票类型", required = true) @RequestBody ConfigQueryInvoiceTypeRequest request) {

        MsConfigQueryInvoiceTypeRequest destinationRequest = new MsConfigQueryInvoiceTypeRequest();
        // Fills the microservice request model from the incoming body.
        BeanMapper.copy(request, destinationRequest);

        //调用微服务
        MsQueryInvoiceTypeResponse msResponse = configSystemService.queryInvoiceType();


        QueryInvoiceTypeResponse response = new QueryInvoiceTypeResponse();
        // Fills the web response from the service result, so the client never sees the
        // microservice response type.
        BeanMapper.copy(msResponse, response);

        return response;

    }


}
