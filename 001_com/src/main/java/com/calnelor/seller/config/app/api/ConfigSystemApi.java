/*
 * Declares a single POST endpoint, /configSystem/queryInvoiceType, that takes a
 * ConfigQueryInvoiceTypeRequest as JSON and returns the invoice types in a
 * QueryInvoiceTypeResponse.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.ConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.app.model.QueryInvoiceTypeResponse;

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

@Api(value = "configSystem", description = "the configSystem API")
public interface ConfigSystemApi {

  @ApiOperation(value = "查询发票类型", notes = "", response = QueryInvoiceTypeResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigSystem",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询发票类型响应", response = QueryInvoiceTypeResponse.class)})
  @RequestMapping(value = "/configSystem/queryInvoiceType",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  QueryInvoiceTypeResponse queryInvoiceType(@ApiParam(value = "查询发票类型", required = true) @RequestBody ConfigQueryInvoiceTypeRequest body);
}
