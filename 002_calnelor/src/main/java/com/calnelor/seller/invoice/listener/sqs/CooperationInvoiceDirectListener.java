/*
 * Receives invoice callbacks from the phoenix-pim-seller-direct-req queue. It passes the raw body
 * and header map to CooperationInvoiceService.handleInvoiceMessage tagged
 * InvoiceOriginEnum.DIRECT, and returns the boolean the service gives back.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.service.cooperation.CooperationInvoiceService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-pim-seller-direct-req", attributeAll = true)
@Slf4j
public class CooperationInvoiceDirectListener extends BaseSQSListener {

    private final CooperationInvoiceService cooperationInvoiceService;

    @Autowired
    public CooperationInvoiceDirectListener(final CooperationInvoiceService cooperationInvoiceService){

        this.cooperationInvoiceService = cooperationInvoiceService;
    }

    @Override
    public boolean onMessage(String messageId, Map map, String messageBody) {
        log.info("messageId:{},发票直联回调协同 messageBody:{}", messageId, messageBody);
        try {
            // Only a false from the service itself yields false. An exception is logged with the
            // header map as JSON and answered with true, the same value as a successful handling.
            return cooperationInvoiceService.handleInvoiceMessage(messageBody, InvoiceOriginEnum.DIRECT, map);
        } catch (Exception e) {
            log.error("发票直联回调协同异常{}", JsonUtils.toJson(map), e);
            return true;
        }
    }
}
