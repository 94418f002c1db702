/*
 * Declares two root-level POST endpoints, /queryConfigItem and /saveConfigItem, for reading and
 * saving configuration item details, and unlike the other interfaces their paths carry no resource
 * prefix. The query hands back a Response holding a list of ConifgItemDataDTO. The save takes a
 * ConfigItemDTO and answers with MsResponse.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.ConifgItemDataDTO;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "configitem", description = "the configitem API")
public interface ConfigitemApi {

  /**
   * The id is bound from the whole request body as a String, which Spring reads as raw text
   * instead of parsing it as JSON. A body of "42" therefore arrives with its quotes, while a body
   * of 42 arrives as the two characters 42.
   */
  @ApiOperation(value = "查询配置明细", notes = "", response = MsConfigResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfig",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class)})
  @RequestMapping(value = "/queryConfigItem",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response<List<ConifgItemDataDTO>> queryConfigItem(
      @ApiParam(value = "查询配置明细", required = true) @RequestBody String id);

  @ApiOperation(value = "保存配置明细", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfig",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/saveConfigItem",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  MsResponse saveConfigItem(
      @ApiParam(value = "保存配置明细", required = true) @RequestBody ConfigItemDTO body);
}
