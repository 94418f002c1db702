/*
 * Declares maintenance endpoints for pre-invoices whose automatic issuing failed. A filtered query
 * returns QueryMakeOutFailResponse, and a resend call takes only ids. The query reuses
 * GroupFiltersConditionRequest from the shared maintenance model, so the filter semantics come
 * from that type, not from this interface. Both are POST mappings under /pre-invoice that produce
 * JSON, and both share the Maintenance tag.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.QueryMakeOutFailResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "AutoMakeOutMaintenanceApi", description = "the auto make out fail API")
public interface AutoMakeOutMaintenanceApi {


    @ApiOperation(value = "查询自动开具失败接口", notes = "", response = QueryMakeOutFailResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"Maintenance",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "自动开具失败的预制发票", response = QueryMakeOutFailResponse.class)})
    @RequestMapping(value = "/pre-invoice/query-make-out-fail-list",
            produces = "application/json",
            method = RequestMethod.POST)
    QueryMakeOutFailResponse queryMakeOutFailList(@ApiParam(value = "查询请求", required = true) @RequestBody GroupFiltersConditionRequest body);



    /**
     * The body is a bare JSON array of ids, for example [101, 102]. An empty array binds as an
     * empty list, and non-numeric elements fail conversion to Long.
     */
    @ApiOperation(value = "重新发起开具", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"Maintenance",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "自动开具失败的预制发票", response = Response.class)})
    @RequestMapping(value = "/pre-invoice/resend-make-out-request",
            produces = "application/json",
            method = RequestMethod.POST)
    Response resendMakeOutRequest(@ApiParam(value = "查询请求", required = true) @RequestBody List<Long> ids);
}
