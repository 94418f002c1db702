/*
 * Exposes two JSON POST endpoints under /redNotification that hand the request body unchanged to
 * the injected RedNotificationSyncClient and return its result as the response. No state is kept
 * besides that client, so the two handlers are independent and can be called in any order.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.seller.invoice.app.client.RedNotificationSyncClient;
import com.calnelor.seller.invoice.app.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.app.vo.MsGetInvRedNoSyncConfirmRequest;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@ApiV1SellerInvoice
public class RedSyncController {

    /**
     * Field-injected and package-private; both handlers delegate through it.
     */
    @Autowired
    RedNotificationSyncClient redNotificationSyncClient;


    /**
     * Both operations share the same title and tag, so generated docs tell them apart only by path
     * and response type.
     */
    @ApiOperation(value = "同步红字信息确认", notes = "", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={"redNotification" })

    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class) })

    @RequestMapping(value = "/redNotification/syncConfirm",
            produces = "application/json",
            method = {RequestMethod.POST})
    MakeOutBeforeConfirmedResponse getInvRedNoSyncConfirm(@RequestBody MsGetInvRedNoSyncConfirmRequest getInvRedNoSyncConfirmRequest){
        // The body is passed through with no checks here, so partly filled fields reach the client
        // as they arrive.
        return redNotificationSyncClient.getInvRedNoSyncConfirm(getInvRedNoSyncConfirmRequest);
    }

    /**
     * The documented response is MsSubmitRedNoAllResponse, while the method signature declares the
     * broader Response type.
     */
    @ApiOperation(value = "同步红字信息确认", notes = "", response = MsSubmitRedNoAllResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={"redNotification" })

    @ApiResponses(value = {@ApiResponse(code = 200, message = "response", response = MsSubmitRedNoAllResponse.class) })

    @RequestMapping(value = "/redNotification/syncRedStatus",
            produces = "application/json",
            method = {RequestMethod.POST})
    Response syncRedStatus(@RequestBody MsSubmitRedNoAllRequest msSubmitRedNoAllRequest){
        // Whatever Response the client returns is serialized to JSON as is.
        return redNotificationSyncClient.syncRedStatus(msSubmitRedNoAllRequest);

    }



}
