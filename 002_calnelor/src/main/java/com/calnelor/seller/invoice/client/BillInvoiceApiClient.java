/*
 * Calls the bill service over HTTP through a Feign proxy that covers the inherited BillInvoiceApi
 * operations plus three added POST endpoints. These update the auto-split log, a bill's completion
 * amounts, and bill-item status during manual split preview. Each endpoint asks for a JSON reply
 * wrapped in Response.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillInvoiceApi;
import com.calnelor.phoenix.bill.client.model.BillCompleteRequest;
import com.calnelor.phoenix.bill.client.model.BillUpdateAutoSplitLogRequest;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemStatusRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Each mapping below is appended to /ms/api/v1/bill, so the first method posts to
 * /ms/api/v1/bill/update/updateBillAutoSplitLog.
 */
@FeignClient(name = "PHOENIX-BILL-SERVICE", path = "/ms/api/v1/bill")
public interface BillInvoiceApiClient extends BillInvoiceApi {
    /**
     * The Swagger annotations only document the operation, while Feign builds the request from
     * RequestMapping and RequestBody.
     */
    @ApiOperation(value = "更新自动拆票日志表状态", tags = {"Attachment"}, notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "更新结果", response = Response.class)})
    @RequestMapping(value = "/update/updateBillAutoSplitLog", produces = {"application/json"}, method = RequestMethod.POST)
    Response updateBillAutoSplitLog(@ApiParam(value = "更新自动拆票日志表", required = true) @RequestBody BillUpdateAutoSplitLogRequest body);



    /**
     * The method name differs from the billComplete path, and Feign routes by the mapping value,
     * so renaming the method keeps the endpoint.
     */
    @ApiOperation(value = "更新业务单金额", tags = {"Attachment"}, notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "更新结果", response = Response.class)})
    @RequestMapping(value = "/update/billComplete", produces = {"application/json"}, method = RequestMethod.POST)
    Response invoiceBillComplete(@ApiParam(value = "更新业务单金额", required = true) @RequestBody BillCompleteRequest body);

    /**
     * Returns Response<Object>, unlike the raw Response of the other two, and omits ApiParam,
     * which only affects the generated docs.
     */
    @ApiOperation(value = "手工拆票更新预览中单据明细状态", tags = {"Attachment"}, response = Response.class, authorizations = {@Authorization(value = "x-access-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "更新结果", response = Response.class)})
    @RequestMapping(value = "/update/preview/billItem", produces = {"application/json"}, method = RequestMethod.POST)
    Response<Object> updatePreviewBillItemStatus(@RequestBody UpdatePreviewBillItemStatusRequest param);
}
