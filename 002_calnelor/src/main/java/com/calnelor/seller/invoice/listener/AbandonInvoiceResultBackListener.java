/*
 * Consumes invalidation-result messages from a RabbitMQ queue whose name comes from the
 * abandonForSellerInvResultQueue bean. Each byte payload is parsed with fastjson into a
 * QueryInvalidResultResponse and handed to the callback service. When the response head code is
 * positive, a collaboration request follows for the same invoice number and code. Failures before
 * the collaboration step reach the mqErrorHandler bean, while collaboration failures are only
 * logged.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.client.model.MsInvoiceCollaborationRequest;
import com.calnelor.seller.invoice.service.SellerInvoiceCallBackService;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvalidResultResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class AbandonInvoiceResultBackListener {
    private Logger logger = LoggerFactory.getLogger(AbandonInvoiceResultBackListener.class);

    @Autowired
    private SellerInvoiceCallBackService sellerInvoiceCallBackService;

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    @RabbitListener(queuesToDeclare = @Queue("#{abandonForSellerInvResultQueue.name}"), errorHandler = "mqErrorHandler")
    public void receiveAbandonInvoiceMsg(Message<byte[]> message) {
        QueryInvalidResultResponse response = JSON.parseObject(message.getPayload(), QueryInvalidResultResponse.class);
        logger.info("receive abandon response = {}", JSON.toJSONString(response));
        // The callback runs first and unconditionally, so the stored result is updated even when
        // the code is zero or negative.
        sellerInvoiceCallBackService.abandonInvoiceResultCallBack(response);
        // Only a code above zero triggers collaboration; for example 1 does, while 0 and -1 do
        // not.
        if (response.getHead().getCode() > 0) {
            collaborationSellerInvoice(response.getInvoiceNo(), response.getInvoiceCode());
        }
    }

    /**
     * Builds the request with event type "3" and source 11 as fixed values, and fills only the
     * invoice number and code from the response.
     */
    private void collaborationSellerInvoice(String invoiceNo, String invoiceCode) {
        MsInvoiceCollaborationRequest collaboraRequest = new MsInvoiceCollaborationRequest();
        collaboraRequest.setEventType("3");
        collaboraRequest.setReqFrom(11);
        collaboraRequest.setInvoiceNo(invoiceNo);
        collaboraRequest.setInvoiceCode(invoiceCode);

        // Catching here keeps a collaboration failure inside the listener, so it never reaches
        // mqErrorHandler after the callback has already been applied.
        try {
            sellerInvoiceService.collaborationSellerInvoice(collaboraRequest);
        } catch (Exception e) {
            logger.error("abandon invoice collaborationSellerInvoice error invoiceNo:{}, invoiceCode:{}, ExceptionMsg:{}", invoiceNo, invoiceCode, e);
        }
    }
}
