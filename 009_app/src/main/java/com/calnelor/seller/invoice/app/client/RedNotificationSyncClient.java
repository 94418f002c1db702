/*
 * Declares a Feign client for the invoice service's /ms/api/v1/invoice base path. Each method
 * POSTs its argument as a JSON body and reads the JSON reply into its return type. The two routes
 * share that base path but use different reply models: the sync confirm route gets a typed confirm
 * response, and the status sync route gets the framework's plain Response.
 */
package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.app.vo.MsGetInvRedNoSyncConfirmRequest;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.xplatframework.model.Response;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The red-notification sync routes of the invoice service (sync confirm and sync status).
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "redNotificationSyncClient", path = "/ms/api/v1/invoice")
public interface RedNotificationSyncClient {

    /**
     * The full route is /ms/api/v1/invoice/redNotification/syncConfirm, and its body is the app's
     * own vo request rather than a client model.
     */
    @RequestMapping(value = "/redNotification/syncConfirm", produces = {"application/json"}, method = RequestMethod.POST)
    MakeOutBeforeConfirmedResponse getInvRedNoSyncConfirm(@RequestBody MsGetInvRedNoSyncConfirmRequest request);

    /**
     * Sends the service's client model as the body and reads the reply as the plain framework
     * Response.
     */
    @RequestMapping(value = "/redNotification/syncRedStatus", produces = {"application/json"}, method = RequestMethod.POST)
    Response syncRedStatus(@RequestBody MsSubmitRedNoAllRequest request);
}
