/*
 * Declares two POST routes for red notifications. One pushes notifications picked by id. The other
 * searches them with grouped filter conditions from the maintenance model. Both list the access
 * and operation tokens and share the RedNotificationDevOps tag.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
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

/**
 * Dev-ops routes of the red notifications (under the devOps path).
 */
@Api(value = "redNotificationDevOps", description = "the redNotificationDevOps API")
public interface RedNotificationDevOpsApi {

    /**
     * The body is a bare JSON array of red notification ids, for example [11, 12], even though the
     * parameter is described as operation parameters. The push outcome returns only as the generic
     * Response.
     */
    @ApiOperation(value = "运维模块推送红字信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"RedNotificationDevOps",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/pushRedNotification",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response pushRedNotification(@ApiParam(value = "操作请求参数", required = true) @RequestBody List<Long> redNoIds);

    /**
     * Filters arrive as a GroupFiltersConditionRequest from the maintenance package. The matches
     * come back in MsGetRedNoListByInvoiceResponse, whose name speaks of invoices but which serves
     * these grouped-condition results too.
     */
    @ApiOperation(value = "运维模块按分组条件查询红字信息", notes = "", response = MsGetRedNoListByInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"RedNotificationDevOps",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = MsGetRedNoListByInvoiceResponse.class)})
    @RequestMapping(value = "/getRedNoListByGroupCondition",
            produces = {"application/json"},
            method = RequestMethod.POST)
    MsGetRedNoListByInvoiceResponse getRedNoListByGroupCondition(@ApiParam(value = "操作请求参数", required = true) @RequestBody GroupFiltersConditionRequest request);
}
