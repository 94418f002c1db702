/*
 * Declares two POST operations under the meta-data path, one that queries custom filter conditions
 * and one that saves them, each exchanging a JSON body.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.client.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.client.model.SaveCustomFiltersRequest;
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

@Api(value = "custom-filter", description = "the CustomFilter API")
public interface CustomFiltersApi {

	/**
	 * Marking the body as required in ApiParam only changes the documentation. Spring's
	 * RequestBody is required by default, so a POST without a body fails to bind before any
	 * handler logic runs.
	 */
	@ApiOperation(value = "查询自定义条件", notes = "", response = QueryCustomFiltersResponse.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"CustomFilter",})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = QueryCustomFiltersResponse.class)})
	@RequestMapping(value = "/meta-data/get-filter-items", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.POST)
	QueryCustomFiltersResponse queryCustomFilters(@ApiParam(value = "查询自定义条件请求", required = true) @RequestBody QueryCustomFiltersRequest request);

	/**
	 * Saving returns the framework's generic Response rather than a QueryCustomFiltersResponse, so
	 * reading back the saved items takes a separate queryCustomFilters call.
	 */
	@ApiOperation(value = "保存自定义条件", notes = "", response = Response.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"CustomFilter",})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "保存响应", response = Response.class)
	})
	@RequestMapping(value = "/meta-data/save-filter-items", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.POST)
	Response saveCustomFilters(@ApiParam(value = "保存自定义条件请求", required = true) @RequestBody SaveCustomFiltersRequest request);

}
