/*
 * Handles two red-notification sync POST endpoints under /ms/api/v1/invoice, both delegating to
 * RedNotificationApiService. The confirm endpoint converts its request with RedNotificationMapper
 * and hands the service a callback that builds an id-only invoice-side search condition. It then
 * copies the service's code, message and result into the declared response. The status endpoint
 * returns the service's Response unchanged.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.models.MsGetInvRedNoSyncConfirmRequest;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/ms/api/v1/invoice"})
public class MsRedNotificationSyncController {

    @Autowired
    private RedNotificationApiService redNotificationApiService;

    @Autowired
    private RedNotificationMapper redNotificationMapper;


    /**
     * 同步红字信息确认
     */
    @ApiOperation(value = "同步红字信息确认", notes = "", response = MakeOutBeforeConfirmedResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"redNotification"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class) })
    @RequestMapping(value = "/redNotification/syncConfirm",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse getInvRedNoSyncConfirm(@RequestBody MsGetInvRedNoSyncConfirmRequest request) {

        // The service calls the callback with a request, an all-selected flag and include/exclude
        // lists whenever it needs the condition. Here that becomes buildConditionOnlyId with the
        // invoice-to-search converter, the same callback the invoice export uses.
        Response<ResponseData> response=redNotificationApiService.redNotificationsSyncConfirm(redNotificationMapper.convertSyncConfirmRequest(request),
                (tempRequest, isAllSelected, includes, excludes) -> redNotificationApiService.buildConditionOnlyId(tempRequest, isAllSelected,
                redNotificationMapper::convertOperationInInvoiceToSearch, includes, excludes));

        // Only code, message and result are copied into the new response object, so nothing else
        // the service's Response holds reaches the caller.
        MakeOutBeforeConfirmedResponse confirmedResponse = new  MakeOutBeforeConfirmedResponse();
        confirmedResponse.setCode(response.getCode());
        confirmedResponse.setMessage(response.getMessage());
        confirmedResponse.setResult(response.getResult());
        return confirmedResponse;
    }

    /**
     * 同步红字信息状态
     */
    @ApiOperation(value = "同步红字信息确认", notes = "", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"redNotification"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = Response.class) })
    @RequestMapping(value = "/redNotification/syncRedStatus",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response syncRedStatus(@RequestBody MsSubmitRedNoAllRequest request) {

        // Takes the submitRedNoAll request type and answers with the service's Response directly.
        return redNotificationApiService.syncRedStatus(request);

    }

}
