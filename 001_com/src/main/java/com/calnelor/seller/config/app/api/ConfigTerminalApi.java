/*
 * Declares the POST endpoints under /configTerminal that add, import, export, list, update and
 * change the status of terminals. Each takes a JSON body and writes JSON. Additions come back as
 * AddTerminalResponse, the three list queries return QueryTerminalResponse or
 * QueryMakeOutTerminalResponse, and import, export, update and status changes answer with the
 * shared Response wrapper. Listing splits three ways, each with its own request type: by the
 * caller's permissions, invoicing terminals only, and a general query. The interface holds only
 * routes and docs, and the handling sits in its implementations.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.AddTerminalResponse;
import com.calnelor.seller.config.app.model.ConfigAddTerminalRequest;
import com.calnelor.seller.config.app.model.ConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.app.model.ConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.app.model.ConfigTemialQueryRequest;
import com.calnelor.seller.config.app.model.ConfigUpdateTerminalRequest;
import com.calnelor.seller.config.app.model.ConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.app.model.QueryMakeOutTerminalResponse;
import com.calnelor.seller.config.app.model.QueryTerminalResponse;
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

@Api(value = "configTerminal", description = "the configTerminal API")
public interface ConfigTerminalApi {

  @ApiOperation(value = "新增终端", notes = "", response = AddTerminalResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "终端新增", response = AddTerminalResponse.class)})
  @RequestMapping(value = "/configTerminal/addTerminal",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  AddTerminalResponse addTerminal(
      @ApiParam(value = "终端新增") @RequestBody ConfigAddTerminalRequest body);

  /**
   * import is a reserved word in Java, so this method cannot share the name of its /import path
   * segment. The body is typed Object, so no model constrains its shape, and any JSON the message
   * converter can read is passed to the implementation to interpret.
   */
  @ApiOperation(value = "导入终端", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTerminal/import",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response callImport(
      @ApiParam(value = "更新终端请求对象", required = true) @RequestBody Object body);

  /**
   * Like callImport, the body is an untyped Object and the result is only the generic Response, so
   * whatever the export yields must travel inside that wrapper.
   */
  @ApiOperation(value = "导出终端", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTerminal/export",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response export(
      @ApiParam(value = "更新终端请求对象", required = true) @RequestBody Object body);

  /**
   * Shares QueryTerminalResponse with getTerminalList, so a client parses both the same way; only
   * the request type differs, with ConfigTemialAuthQueryRequest used here.
   */
  @ApiOperation(value = "根据用户权限查询终端", notes = "", response = QueryTerminalResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryTerminalResponse.class)})
  @RequestMapping(value = "/configTerminal/getAuthTerminalList",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  QueryTerminalResponse getAuthTerminalList(
      @ApiParam(value = "查询终端请求对象", required = true) @RequestBody ConfigTemialAuthQueryRequest body);

  /**
   * This is the one terminal listing that returns QueryMakeOutTerminalResponse, a shape separate
   * from the other two terminal queries.
   */
  @ApiOperation(value = "查询开票终端", notes = "", response = QueryMakeOutTerminalResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryMakeOutTerminalResponse.class)})
  @RequestMapping(value = "/configTerminal/getMakeOutTerminalList",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  QueryMakeOutTerminalResponse getMakeOutTerminalList(
      @ApiParam(value = "查询开票终端请求对象", required = true) @RequestBody ConfigTemialQueryMakeOutRequest body);

  @ApiOperation(value = "查询终端", notes = "", response = QueryTerminalResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryTerminalResponse.class)})
  @RequestMapping(value = "/configTerminal/getTerminalList",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  QueryTerminalResponse getTerminalList(
      @ApiParam(value = "查询终端请求对象", required = true) @RequestBody ConfigTemialQueryRequest body);

  /**
   * Changes terminal details. Status changes go through updateStatus with their own request type
   * instead.
   */
  @ApiOperation(value = "更新终端信息", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTerminal/update",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response update(
      @ApiParam(value = "更新终端请求对象", required = true) @RequestBody ConfigUpdateTerminalRequest body);

  /**
   * Kept apart from update, this takes ConfigUpdateTerminalStatusRequest and returns only the
   * generic Response, so the new status is not echoed back in a typed result.
   */
  @ApiOperation(value = "更新终端状态", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTemial",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTerminal/updateStatus",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response updateStatus(
      @ApiParam(value = "更新终端状态请求对象", required = true) @RequestBody ConfigUpdateTerminalStatusRequest body);
}
