/*
 * Exposes one POST operation that returns the effective invoice member rule for the query carried
 * in an MsConfigQueryRequest body, answered as MsConfigResponse in JSON.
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

@Api(value = "invoiceMemberConfig", description = "the invoiceMemberConfig API")
public interface InvoiceMemberConfigApi {

	/**
	 * Spring's RequestBody requires a body by default, so a call without one fails to bind. The
	 * ConfigDefinitions tag places this operation beside the invoice rule query in the generated
	 * documentation.
	 */
	@ApiOperation(value = "查询用户票面人员配置", notes = "", response = MsConfigResponse.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"ConfigDefinitions"})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class)})
	@RequestMapping(value = "/invoiceMemberConfig/queryEffectiveInvoiceMemberRule", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.POST)
	MsConfigResponse queryEffectiveInvoiceMemberRule(@ApiParam(value = "查询用户票面人员配置") @RequestBody MsConfigQueryRequest request);

}
