/*
 * Serves two parameterless GET endpoints that return purchase tax reference lists, one for
 * industry codes and one for registry type codes, each read from PurchaseTaxBaseInfoService. Each
 * list is wrapped in a Response with code Response.OK and message "成功". There is no check on the
 * list, so an empty list is reported as success like any other. The Swagger annotations document
 * each endpoint and declare an x-access-token authorization.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.models.IndustryCodeDTO;
import com.calnelor.seller.config.models.RegistryCodeDTO;
import com.calnelor.seller.config.services.PurchaseTaxBaseInfoService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1Config
public class PurchaseTaxBaseInfoController extends BaseAppController {

    @Autowired
    private PurchaseTaxBaseInfoService purchaseTaxBaseInfoService;

    /** 
    * @Description:获取购置税行业代码
    */
    @ApiOperation(value = "购置税查询行业代码", notes = "",
            response = Response.class, authorizations = @Authorization(value = "x-access-token"), tags={"PurchaseTaxIndustryCode",})
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "行业代码查询结果", response = Response.class) })
    @RequestMapping(value = "/industryCode/query",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    public Response getPurchaseTaxIndustryCode() {
        // The service list goes out unchanged as the response payload.
        List<IndustryCodeDTO> list = purchaseTaxBaseInfoService.getIndustryCode();
        return Response.from(Response.OK, "成功", list);
    }

    /** 
    * @Description:获取购置税注册类型代码
    */
    @ApiOperation(value = "购置税查询注册类型代码", notes = "",
            response = Response.class, authorizations = @Authorization(value = "x-access-token"), tags={"PurchaseTaxRegistryCode",})
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "注册类型代码查询结果", response = Response.class) })
    @RequestMapping(value = "/registryCode/query",
            produces = { "application/json" }, 
            method = RequestMethod.GET)
    public Response getPurchaseTaxRegistryCode() {
        // Same pattern as the industry code endpoint, with the registry code list as the payload.
        List<RegistryCodeDTO> list = purchaseTaxBaseInfoService.getRegistryCode();
        return Response.from(Response.OK, "成功", list);
    }
}
