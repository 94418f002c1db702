/*
 * Exposes developer-operations invoice endpoints under /ms/api/v1/invoice/devOps. Most of them
 * pass the request body straight to InvoiceDevOpsService and return its Response unchanged.
 * generateEInvoicePDF and pushLogistics first log their input as JSON. syncPreInvoice does not use
 * the service at all: it rejects an empty id list and otherwise hands the ids and headers to
 * MessageBusHelper.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.InvoiceDevOpsApi;
import com.calnelor.seller.invoice.client.model.DevOpsSellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceSyncRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.service.common.InvoiceDevOpsService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/ms/api/v1/invoice/devOps")
public class InvoiceDevOpsController extends BaseController implements InvoiceDevOpsApi {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private InvoiceDevOpsService invoiceDevOpsService;

    @Autowired
    private MessageBusHelper messageBusHelper;
    @Override
    public Response pushInvoice(@RequestBody DevOpsSellerInvoiceQueryByConditionRequest condition) {
        return invoiceDevOpsService.pushSleepInvoice(condition);
    }

    @Override
    public Response getInvoiceInfo(@RequestBody  SellerInvoiceQueryByConditionRequest request) {
        return invoiceDevOpsService.getInvoiceInfo(request);
    }

    @Override
    public Response generateEInvoicePDF(@RequestBody SellerInvoiceQueryByConditionRequest request) {

        logger.info("generateEInvoicePDF params:{}", JsonUtils.writeObjectToJson(request));

        return invoiceDevOpsService.generateEInvoicePDF(request);
    }

    /**
     * This endpoint has no interface counterpart, so its path, method and JSON output are declared
     * here; the body is a plain JSON array of bill numbers.
     */
    @RequestMapping(value = "/pushLogistics", produces = "application/json", method = RequestMethod.POST)
    public Response pushLogistics(@RequestBody String[] billNos) {

        logger.info("pushLogistics params:{}", JsonUtils.writeObjectToJson(billNos));

        return invoiceDevOpsService.pushLogistics(billNos);
    }

    @Override
    public Response syncPreInvoice(@RequestBody PreInvoiceSyncRequest request) {

        // CollectionUtils.isEmpty is true for both a null and an empty list, so either case fails
        // before any message is sent.
        if (CollectionUtils.isEmpty(request.getPreInvoiceIds())) {
            return Response.failed("预制发票ids不能未空");
        }
        // The success response below only means this helper call returned without throwing; it
        // reports nothing about what later consumes the message.
        messageBusHelper.collaborationPreInvoice(request.getPreInvoiceIds(), request.getHeaders());

        return Response.ok("预制发票发送消息总线成功！");
    }
}
