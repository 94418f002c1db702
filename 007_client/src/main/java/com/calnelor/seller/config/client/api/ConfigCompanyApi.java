/*
 * Spring MVC contract for company configuration with two POST JSON routes: one adds a company and
 * one looks companies up. Neither route has a class-level path, so the implementing controller
 * supplies any prefix.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.AddCompanyRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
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

/**
 * 公司配置相关接口
 */
@Api(value = "configCompany", description = "the configImportReason API")
public interface ConfigCompanyApi {
  @ApiOperation(value = "新增非运营公司", nickname = "", notes = "", response = Response.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "新增响应", response = Response.class) })
  @RequestMapping(value = "/add/company",
      produces = { "application/json" },
      method = RequestMethod.POST)
  Response addCompany(@ApiParam(value = "查询自定义条件请求" ,required=true )  @RequestBody AddCompanyRequest addCompanyRequest);


  /**
   * Has the same name, request type and response type as CompanyInfoApi.queryConfigCompany but is
   * routed at /query/company, so the two routes stay distinct.
   */
  @ApiOperation(value = "根据用户id查询公司", nickname = "", notes = "", response = ConfigCompanyQueryResponse.class,  authorizations = {
      @Authorization(value = "x-access-token")
  }, tags={ "configCompany", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询结果", response = ConfigCompanyQueryResponse.class) })
  @RequestMapping(value = "/query/company",
      produces = { "application/json" },
      method = RequestMethod.POST)
  ConfigCompanyQueryResponse queryConfigCompany(@RequestBody ConfigCompanyQueryRequest configCompanyQueryRequest);
}
