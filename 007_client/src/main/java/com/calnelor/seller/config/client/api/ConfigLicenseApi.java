/*
 * Declares the license endpoints: generating a license file, sending a license file, and obtaining
 * an activation code. Each is a POST with a JSON request body and a JSON response. Generating
 * returns MsAcquireLicenseResponse, sending returns only the generic MsResponse outcome, and the
 * activation-code call returns MsGetActiveResponse.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.GetActiveCodeRequest;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsGetActiveResponse;
import com.calnelor.seller.config.client.model.MsResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Groups these operations as configLicense in the generated docs; each operation also carries the
 * SellerConfigLicense tag.
 */
@Api(value = "configLicense", description = "the configLicense API")
public interface ConfigLicenseApi {

    /**
     * Produces a license file from the acquire request and returns a result type specific to this
     * operation, unlike sendLicense, which reports only the outcome.
     */
    @ApiOperation(value = "生成授权文件", notes = "", response = MsAcquireLicenseResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigLicense", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "授权文件获取响应", response = MsAcquireLicenseResponse.class) })
    @RequestMapping(value = "/configLicense/acquireLicense",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsAcquireLicenseResponse acquireLicense(@ApiParam(value = "生成授权文件请求对象" ,required=true )  @RequestBody MsConfigAcquireLicenseRequest acquireLicenseRequest);


    /**
     * Sends a license file described by the send request. The empty consumes array places no limit
     * on the incoming content type, and the generic MsResponse carries only the outcome.
     */
    @ApiOperation(value = "发送授权文件", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigLicense", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configLicense/sendLicense",
            produces = { "application/json" },
            consumes = {  },
            method = RequestMethod.POST)
    MsResponse sendLicense(@ApiParam(value = "发送授权文件请求对象" ,required=true )  @RequestBody MsConfigSendLicenseRequest sendLicenseRequest);

    /**
     * Obtains an activation code by POSTing GetActiveCodeRequest. The mapped path segment is
     * spelled differently from the method name, so clients must call the path exactly as declared.
     */
    @ApiOperation(value = "获取激活码", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigLicense", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configLicense/getAcvtiveCode",
            produces = { "application/json" },
            consumes = {  },
            method = RequestMethod.POST)
    MsGetActiveResponse getActiveCode(@ApiParam(value = "发送授权文件请求对象" ,required=true )  @RequestBody GetActiveCodeRequest getActiveCodeRequest);
}
