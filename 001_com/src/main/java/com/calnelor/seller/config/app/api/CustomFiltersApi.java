/*
 * Declares a pair of POST endpoints for a user's custom filter conditions. /get-filter-items reads
 * them into a QueryCustomFiltersResponse, and /save-filter-items stores a set and answers with the
 * shared Response. Both routes sit at the root with no resource prefix and exchange JSON.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.app.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.app.model.SaveCustomFiltersRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "custom-filter", description = "the CustomFilter API")
public interface CustomFiltersApi {

  /**
   * Returns a typed QueryCustomFiltersResponse, the only filter route whose result shape is
   * declared to clients.
   */
  @ApiOperation(value = "查询自定义条件", notes = "", response = QueryCustomFiltersResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"CustomFilter",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询响应", response = QueryCustomFiltersResponse.class)})
  @RequestMapping(value = "/get-filter-items",
      produces = {"application/json"},
      method = RequestMethod.POST)
  QueryCustomFiltersResponse queryCustomFilters(
      @ApiParam(value = "查询自定义条件请求", required = true) @RequestBody QueryCustomFiltersRequest request);

  /**
   * Takes SaveCustomFiltersRequest rather than the query response type, so a client must put the
   * conditions into that model before saving.
   */
  @ApiOperation(value = "保存自定义条件", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"CustomFilter",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "保存响应", response = Response.class)})
  @RequestMapping(value = "/save-filter-items",
      produces = {"application/json"},
      method = RequestMethod.POST)
  Response saveCustomFilters(
      @ApiParam(value = "保存自定义条件请求", required = true) @RequestBody SaveCustomFiltersRequest request);
}
