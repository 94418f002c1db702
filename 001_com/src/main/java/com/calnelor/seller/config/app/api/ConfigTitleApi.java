/*
 * Declares five POST endpoints under /configTitle for invoice title configuration. Two queries
 * share MsQueryInvoiceTitleRequest, one returning title details and one a summary. A save and an
 * update both take InvoiceTitleDTO, and a delete takes a list of ids. Save, update and delete
 * answer with the shared Response wrapper, while the queries return their own client-model types,
 * and every route reads and writes JSON.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.client.model.MsConfigTitleSummaryResponse;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;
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

@Api(value = "configTitle", description = "the config API")
public interface ConfigTitleApi {

  /**
   * Returns the title data in a MsQueryInvoiceTitleResponse. queryTitleSummary accepts the same
   * request object, so one request built by a client can be sent to either route.
   */
  @ApiOperation(value = "用户查询抬头信息", notes = "", response = MsQueryInvoiceTitleResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTitle",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = MsQueryInvoiceTitleResponse.class)})
  @RequestMapping(value = "/configTitle/queryInvoiceTitle",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  MsQueryInvoiceTitleResponse queryInvoiceTitle(
      @ApiParam(value = "用户查询抬头信息", required = true) @RequestBody MsQueryInvoiceTitleRequest body);

  /**
   * Takes the same request type as queryInvoiceTitle, but answers with a
   * MsConfigTitleSummaryResponse rather than a MsQueryInvoiceTitleResponse.
   */
  @ApiOperation(value = "用户查询配置摘要", notes = "", response = MsConfigTitleSummaryResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTitle",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = MsConfigTitleSummaryResponse.class)})
  @RequestMapping(value = "/configTitle/queryTitleSummary",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  MsConfigTitleSummaryResponse queryTitleSummary(
      @ApiParam(value = "用户查询配置摘要", required = true) @RequestBody MsQueryInvoiceTitleRequest body);


  /**
   * Save and update accept the identical InvoiceTitleDTO, so only the route tells the
   * implementation whether a title is being created or modified.
   */
  @ApiOperation(value = "保存抬头配置信息", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTitle",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTitle/saveInvoiceTitle",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response saveInvoiceTitle(
      @ApiParam(value = "保存抬头配置信息", required = true) @RequestBody InvoiceTitleDTO body);

  /**
   * Uses the same body as saveInvoiceTitle, and no path or query parameter is declared, so
   * whatever identifies the title to change must be inside the DTO.
   */
  @ApiOperation(value = "修改抬头配置信息", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTitle",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTitle/updateInvoiceTitle",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response updateInvoiceTitle(
      @ApiParam(value = "修改抬头配置信息", required = true) @RequestBody InvoiceTitleDTO body);

  /**
   * The body is a bare JSON array of numeric ids; for example, [3, 7] asks for two configurations
   * to be removed in one call. Values that do not fit in a Long fail binding before the method
   * runs.
   */
  @ApiOperation(value = "配置删除", notes = "", response = Response.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"SellerConfigTitle",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @RequestMapping(value = "/configTitle/deleteInvoiceTitle",
      produces = {MediaType.APPLICATION_JSON_VALUE},
      method = RequestMethod.POST)
  Response deleteInvoiceTitle(
      @ApiParam(value = "配置删除", required = true) @RequestBody List<Long> id);
}
