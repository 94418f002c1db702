/*
 * Spring MVC contract for company black and white list entries: a typed lookup, a list query, and
 * create, delete and update operations. All of them are POST routes that read a JSON request body
 * and produce JSON. The interface has no class-level mapping, so the implementing controller
 * inherits these method mappings and supplies any base path. The Swagger annotations only document
 * the endpoints and the x-access-token scheme; they do not route requests or enforce access.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.CompanyPageQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.seller.config.client.model.CreateCompanyInfoRequest;
import com.calnelor.seller.config.client.model.DeleteCompanyInfoRequest;
import com.calnelor.seller.config.client.model.UpdateCompanyInfoRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 公司黑白名单相关接口
 */
@Api(value = "companyInfo", description = "the configImportReason API")
public interface CompanyInfoApi {

  /**
   * Takes the same method name and request type as ConfigCompanyApi.queryConfigCompany but is
   * routed at /query/companyInfo rather than /query/company. It returns the typed response
   * directly instead of the framework Response wrapper.
   */
  @ApiOperation(value = "根据税号查询黑白名单", nickname = "", notes = "", response = ConfigCompanyQueryResponse.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "查询结果", response = ConfigCompanyQueryResponse.class) })
  @RequestMapping(value = "/query/companyInfo",
      produces = { "application/json" }, 
      method = RequestMethod.POST)
  ConfigCompanyQueryResponse queryConfigCompany(@RequestBody ConfigCompanyQueryRequest configCompanyQueryRequest);

  /**
   * Returns the untyped framework Response, so typed callers must inspect or cast its payload. All
   * query input travels in the JSON body and none in the query string.
   */
  @ApiOperation(value = "根据租户id查询黑白名单", nickname = "", notes = "", response = ConfigCompanyQueryResponse.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
  @RequestMapping(value = "/query/companyInfo/list",
      produces = { "application/json" },
      method = RequestMethod.POST)
  Response queryCompanyList(@RequestBody CompanyPageQueryRequest companyPageQueryRequest);

  @ApiOperation(value = "创建黑白名单", nickname = "", notes = "", response = ConfigCompanyQueryResponse.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
  @RequestMapping(value = "/companyInfo/create",
      produces = { "application/json" },
      method = RequestMethod.POST)
  Response createCompanyInfo(@RequestBody CreateCompanyInfoRequest request);

  /**
   * Delete is a POST to its own path, not an HTTP DELETE, so it takes its input the same way as
   * create and update.
   */
  @ApiOperation(value = "删除黑白名单", nickname = "", notes = "", response = ConfigCompanyQueryResponse.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
  @RequestMapping(value = "/companyInfo/delete",
      produces = { "application/json" },
      method = RequestMethod.POST)
  Response deleteCompanyInfo(@RequestBody DeleteCompanyInfoRequest request);

  @ApiOperation(value = "修改黑白名单", nickname = "", notes = "", response = ConfigCompanyQueryResponse.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
  @RequestMapping(value = "/companyInfo/update",
      produces = { "application/json" },
      method = RequestMethod.POST)
  Response updateCompanyInfo(@RequestBody UpdateCompanyInfoRequest request);
}
