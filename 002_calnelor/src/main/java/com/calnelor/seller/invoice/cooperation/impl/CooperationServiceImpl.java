/*
 * Sends a cooperation request for invoice ids to a message queue. The method sets the ids and the
 * sales-bill-item mode on a request builder, serializes the built request with DslJsonUtil, and
 * sends the result as a string message to the invoice cooperation request queue.
 */
package com.calnelor.seller.invoice.cooperation.impl;

import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.collaborative.model.CoopertionRequestBuilder;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.invoice.common.util.DslJsonUtil;
import com.calnelor.seller.invoice.cooperation.CooperationService;
import com.calnelor.seller.invoice.cooperation.Queues;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CooperationServiceImpl implements CooperationService{

    private static final Logger logger = LoggerFactory.getLogger(CooperationServiceImpl.class);

    @Override
    public void sendCooperationRequest(List<Long> invoiceIdList) {
        CoopertionRequestBuilder builder = new CoopertionRequestBuilder();
        // The list goes to the builder as given, and the method does no empty or null check of its
        // own first.
        builder.invoiceIdList(invoiceIdList)
                .salesInfoMode(SalesInfoMode.SALES_BILL_ITEM);
        // A failure while serializing or sending is logged and rethrown, so the caller can
        // tell that the request was not queued.
        try {
            SQSSender.sendStrMsg(Queues.INVOICE_COOPERATION_REQUEST,
                    DslJsonUtil.serialize(builder.toRequest()), Maps.newHashMap(),true);
        } catch (Exception e) {
            logger.error("send  request fail, invoiceIdList:{}", invoiceIdList, e);
            // The caught exception is kept as the cause, so the stack trace of the serializer or
            // sender failure stays with the rethrown exception.
            throw new RuntimeException("send cooperation request fail, invoiceIdList:" + invoiceIdList, e);
        }
    }
}
