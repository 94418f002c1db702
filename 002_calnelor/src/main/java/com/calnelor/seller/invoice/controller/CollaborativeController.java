/*
 * Endpoints through which a collaboration partner reports pre-invoices that failed automatic
 * issuing, delivers or imports successful red notifications, and asks for a send to be retried.
 * The two delivery endpoints log the request as JSON first. They reject a null body or an empty id
 * list with a failed Response without calling any service, and otherwise pass the request on.
 * Import and retry delegate with no checks here. Red notification delivery goes to
 * RedNotificationCooperationService and the rest to CooperationService.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixCollaborativeApi;
import com.calnelor.seller.invoice.client.api.CollaborativeApi;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.collaborative.SendRequestModel;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.red.RedNotificationCooperationService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixCollaborativeApi
public class CollaborativeController implements CollaborativeApi {

    private static final Logger logger = LoggerFactory.getLogger(CollaborativeController.class);

    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private RedNotificationCooperationService redNotificationCooperationService;

    @Override
    public Response deliveryFailAutoMakeOutPreInvoice(@ApiParam(value = "请求体", required = true) @RequestBody FailPreInvoiceRequest failPreInvoiceRequest) {
        logger.info("failPreInvoiceRequest:{}", JsonUtils.writeObjectToFastJson(failPreInvoiceRequest));
        // CollectionUtils.isEmpty treats a null list as empty. So both a missing list and
        // {"failPreInvoiceInfoList":[]} get the failure Response, and CooperationService is never
        // called.
        if(Objects.isNull(failPreInvoiceRequest) || CollectionUtils.isEmpty(failPreInvoiceRequest.getFailPreInvoiceInfoList())){
            return Response.failed("请求参数不能为空.");
        }
        return cooperationService.deliveryFailAutoMakeOutPreInvoice(failPreInvoiceRequest);
    }

    @Override
    public Response deliverySuccRedPreInvoice(@ApiParam(value = "请求体", required = true) @RequestBody SuccRedPreInvoiceRequest succRedPreInvoiceRequest) {
        logger.info("succRedPreInvoiceRequest:{}", JsonUtils.writeObjectToFastJson(succRedPreInvoiceRequest));
        // Same guard, applied to the red notification main id list. A null or empty list returns
        // failure before RedNotificationCooperationService is reached.
        if(Objects.isNull(succRedPreInvoiceRequest) || CollectionUtils.isEmpty(succRedPreInvoiceRequest.getRedNotifictionMainId())){
            return Response.failed("请求id参数不能为空.");
        }
        return redNotificationCooperationService.deliverRedNotification(succRedPreInvoiceRequest);
    }

    @Override
    public Response importSuccRedNotification(@ApiParam(value = "请求体", required = true) @RequestBody SuccRedPreInvoiceRequest succRedPreInvoiceRequest) {
        // Takes the same request type as deliverySuccRedPreInvoice but goes to CooperationService,
        // with no null or empty check in this method.
        return cooperationService.importSuccRedNotification(succRedPreInvoiceRequest);
    }

    @Override
    public Response retrySendCooperation(@RequestBody SendRequestModel sendRequestModel) {
        // Passes the retry request straight through without validation here.
        return cooperationService.retrySendCooperation(sendRequestModel);
    }
}
