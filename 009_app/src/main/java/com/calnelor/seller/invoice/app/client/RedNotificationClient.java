/*
 * Feign client of the invoice service. Every route here is a POST with a JSON body under the
 * /ms/api/v1/invoice prefix, so the first one resolves to
 * /ms/api/v1/invoice/redNotification/cooperation. The contextId gives the client its own Spring
 * context and bean name, so other Feign clients can target the same service. The routes that
 * RedNotificationApi declares are inherited and share the same prefix.
 */
package com.calnelor.seller.invoice.app.client;

import com.calnelor.phoenix.collaborative.client.model.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.api.RedNotificationApi;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.MsGetRedNoListByInvoiceTemporaryRequest;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.MsGetRedNoListByInvoiceTemporaryResponseResult;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.MsRedNoCooperationResultStatisticsDto;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.RedNotificationUpdateRequest;
import com.calnelor.xplatframework.model.Response;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The red-notification routes of the invoice service, plus its cooperation (delivery) routes,
 * which the app calls with the red-notification models of 013.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "redNotificationClient", path = "/ms/api/v1/invoice")
public interface RedNotificationClient extends RedNotificationApi {

    /**
     * Returns a raw Response, so any result payload comes back untyped.
     */
    @RequestMapping(value = "/redNotification/cooperation", produces = {"application/json"}, method = RequestMethod.POST)
    Response deliverRedNotification(@RequestBody SuccRedPreInvoiceRequest request);

    /**
     * Sends the update as a JSON body and also gets back an untyped Response.
     */
    @RequestMapping(value = "/redNotification/updateBillNoAndType", produces = {"application/json"}, method = RequestMethod.POST)
    Response updateRedNotificationBillNoAndType(@RequestBody RedNotificationUpdateRequest request);

    /**
     * Takes the same request type as getCooperationResultStatistics. This method returns the
     * matching red numbers, while that one returns a statistics dto for the same criteria.
     */
    @RequestMapping(value = "/redNotification/getRedNosByCooperationResult", produces = {"application/json"}, method = RequestMethod.POST)
    Response<MsGetRedNoListByInvoiceTemporaryResponseResult> getRedNosByCooperationResult(@RequestBody MsGetRedNoListByInvoiceTemporaryRequest request);

    @RequestMapping(value = "/redNotification/getCooperationResultStatistics", produces = {"application/json"}, method = RequestMethod.POST)
    Response<MsRedNoCooperationResultStatisticsDto> getCooperationResultStatistics(@RequestBody MsGetRedNoListByInvoiceTemporaryRequest request);
}
