/*
 * Exposes one POST operation that takes an MsConfigQueryRequest as JSON and returns the effective
 * invoice rule configuration as MsConfigResponse.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;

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

@Api(value = "invoiceInfoConfig", description = "the invoiceInfoConfig API")
public interface InvoiceInfoConfigApi {

	/**
	 * Shares its request and response types with InvoiceMemberConfigApi, so any change to
	 * MsConfigQueryRequest or MsConfigResponse affects both operations. Only the path under
	 * invoiceInfoConfig tells the two apart.
	 */
	@ApiOperation(value = "查询票面配置", notes = "", response = MsConfigResponse.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"ConfigDefinitions"})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class)})
	@RequestMapping(value = "/invoiceInfoConfig/queryEffectiveInvoiceRule", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.POST)
	MsConfigResponse queryEffectiveInvoiceRule(@ApiParam(value = "查询票面配置") @RequestBody MsConfigQueryRequest request);

}
