/*
 * Declares one POST endpoint, /query/purchaser-company, that searches purchaser companies by a
 * fuzzy match on company name and returns them in a PurchaserCompanyResponse.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.PurchaserCompanyQueryRequest;
import com.calnelor.seller.config.app.model.PurchaserCompanyResponse;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "company", description = "the configImportReason API")
public interface ConfigPurchaserCompanyApi {
  @ApiOperation(value = "根据购方公司名称模糊查询公司", notes = "", response = ConfigCompanyQueryResponse.class, authorizations = {
      @Authorization(value = "x-access-token")
  }, tags = {"configCompany",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "查询结果", response = ConfigCompanyQueryResponse.class)})
  @RequestMapping(value = "/query/purchaser-company",
      produces = {"application/json"},
      method = RequestMethod.POST)
  PurchaserCompanyResponse queryPurchaserCompany(@RequestBody PurchaserCompanyQueryRequest request);
}
