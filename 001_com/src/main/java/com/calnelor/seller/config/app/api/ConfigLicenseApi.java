/*
 * Declares two POST endpoints under /configLicense: one builds a license file from a
 * ConfigAcquireLicenseRequest and returns it in an AcquireLicenseResponse, and the other sends a
 * license file and answers with the shared Response wrapper. Both read a JSON request body and
 * write JSON. The interface holds only routes and Swagger docs, so all handling sits in whatever
 * class implements it.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.AcquireLicenseResponse;
import com.calnelor.seller.config.app.model.ConfigAcquireLicenseRequest;
import com.calnelor.seller.config.app.model.ConfigSendLicenseRequest;
import com.calnelor.xplatframework.model.Response;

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
 * The x-access-token entries in the operations below are Swagger documentation only, and nothing
 * in these annotations checks a token.
 */
@Api(value = "configLicense", description = "the configLicense API")
public interface ConfigLicenseApi {

  @ApiOperation(value = "生成授权文件", notes = "", response = AcquireLicenseResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigLicense",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "授权文件获取响应", response = AcquireLicenseResponse.class)})
  @RequestMapping(value = "/configLicense/acquireLicense",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  AcquireLicenseResponse acquireLicense(@ApiParam(value = "生成授权文件请求对象", required = true) @RequestBody ConfigAcquireLicenseRequest body);

  /**
   * Unlike acquireLicense, a successful send comes back in the generic Response rather than in a
   * license-specific type.
   */
  @ApiOperation(value = "发送授权文件", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigLicense",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configLicense/sendLicense",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response sendLicense(@ApiParam(value = "发送授权文件请求对象", required = true) @RequestBody ConfigSendLicenseRequest body);
}
