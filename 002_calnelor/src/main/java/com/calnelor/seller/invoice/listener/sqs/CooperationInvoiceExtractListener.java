/*
 * Receives messages from the phoenix-pim-seller-extract-req queue. It passes the raw body and
 * header map to CooperationInvoiceService.handleInvoiceMessage tagged InvoiceOriginEnum.DRAW, and
 * returns the service's result.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.service.cooperation.CooperationInvoiceService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 抽取协同消息接收
 */
@SQSListener(queueName = "phoenix-pim-seller-extract-req", attributeAll = true)
@Slf4j
public class CooperationInvoiceExtractListener extends BaseSQSListener {

    private final CooperationInvoiceService cooperationInvoiceService;

    @Autowired
    public CooperationInvoiceExtractListener(final CooperationInvoiceService cooperationInvoiceService){

        this.cooperationInvoiceService = cooperationInvoiceService;
    }

    @Override
    public boolean onMessage(String messageId, Map map, String messageBody) {
        // The message id and body are logged at debug level only, so they do not appear at info
        // level as they do in the direct listener.
        log.debug("messageId:{},发票抽取协同 messageBody:{}", messageId, messageBody);
        try {
            return cooperationInvoiceService.handleInvoiceMessage(messageBody, InvoiceOriginEnum.DRAW, map);
        } catch (Exception e) {
            // The error log carries neither the message id nor the headers, and the method still
            // returns true after an exception.
            log.error("抽取同步出现异常", e);
            return true;
        }
    }
}
